/*
 * One stored string serves two interfaces: as an Interpolator it hands the string and the input to
 * Transition.d, and as a FeatureManager.Callback it passes the string and the boolean result to
 * FacebookException.a.
 */
package app.callback;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.facebook.FacebookException;
import com.facebook.internal.FeatureManager;

public final class TransitionCallback implements FeatureManager.Callback, Interpolator {
    public final String message;

    public TransitionCallback(String message) {
        this.message = message;
    }

    @Override
    public float getInterpolation(float f) {
        return Transition.d(message, f);
    }

    @Override
    public void onCompleted(boolean z) {
        FacebookException.a(message, z);
    }
}
