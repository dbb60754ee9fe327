/*
 * Stand-in for BlurView (eightbitlab.com.blurview), which no reachable package registry serves.
 * Only the members this app uses; BlurView is a plain container that does not blur.
 */
package eightbitlab.com.blurview;

import android.content.Context;

/** Stand-in: the RenderScript algorithm object; it blurs nothing. */
public class RenderScriptBlur implements BlurAlgorithm {
    public RenderScriptBlur(Context context) {
    }
}
