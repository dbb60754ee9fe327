/*
 * Stand-in for BlurView (eightbitlab.com.blurview), which no reachable package registry serves.
 * Only the members this app uses; BlurView is a plain container that does not blur.
 */
package eightbitlab.com.blurview;

/** Stand-in: the type setBlurAlgorithm takes. */
public interface BlurAlgorithm {
}
