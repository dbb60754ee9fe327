/*
 * Stand-in for BlurView (eightbitlab.com.blurview), which no reachable package registry serves.
 * Only the members this app uses; BlurView is a plain container that does not blur.
 */
package eightbitlab.com.blurview;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

/** Stand-in: keeps the blur settings; each setter returns the facade for chaining. */
public class BlurViewFacade {
    private final BlurView blurView;
    private final ViewGroup rootView;
    private Drawable frameClearDrawable;
    private BlurAlgorithm algorithm;
    private float radius = 16f;
    private boolean fixedTransformationMatrix;

    BlurViewFacade(BlurView blurView, ViewGroup rootView) {
        this.blurView = blurView;
        this.rootView = rootView;
    }

    public BlurViewFacade setFrameClearDrawable(Drawable drawable) {
        frameClearDrawable = drawable;
        return this;
    }

    public BlurViewFacade setBlurAlgorithm(BlurAlgorithm algorithm) {
        this.algorithm = algorithm;
        return this;
    }

    public BlurViewFacade setBlurRadius(float radius) {
        this.radius = radius;
        blurView.invalidate();
        return this;
    }

    public BlurViewFacade setHasFixedTransformationMatrix(boolean hasFixedTransformationMatrix) {
        fixedTransformationMatrix = hasFixedTransformationMatrix;
        return this;
    }
}
