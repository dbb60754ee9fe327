/*
 * Stand-in for BlurView (eightbitlab.com.blurview), which no reachable package registry serves.
 * Only the members this app uses; BlurView is a plain container that does not blur.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Stand-in: a plain FrameLayout; setupWith keeps the root and returns the settings facade. */
public class BlurView extends FrameLayout {
    private BlurViewFacade facade;

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurViewFacade setupWith(ViewGroup rootView) {
        facade = new BlurViewFacade(this, rootView);
        return facade;
    }
}
