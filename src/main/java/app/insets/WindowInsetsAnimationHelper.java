/*
 * Static factories that each call a platform constructor directly, one for WindowInsetsAnimation
 * and one for its Bounds.
 */
package app.insets;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class WindowInsetsAnimationHelper {
    public static WindowInsetsAnimation.Bounds newBounds(Insets insets, Insets insets2) {
        return new WindowInsetsAnimation.Bounds(insets, insets2);
    }

    /**
     * Arguments follow the platform constructor: insets type mask, interpolator, then duration in
     * milliseconds.
     */
    public static WindowInsetsAnimation newAnimation(int i, Interpolator interpolator, long j) {
        return new WindowInsetsAnimation(i, interpolator, j);
    }

    public static void noop() {
    }
}
