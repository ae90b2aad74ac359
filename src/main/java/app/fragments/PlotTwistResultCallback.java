/*
 * Activity-result callback that routes each result into a PlotTwistFrag by the kind fixed at
 * construction. Kind 0 treats the result as an ActivityResult for handleActivityResult, and any
 * other kind treats it as a Boolean whose primitive value goes to handlePermissionResult.
 */
package app.fragments;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.melneren.v2.fragment.aiStory.PlotTwistFrag;

public final class PlotTwistResultCallback implements ActivityResultCallback {
    public final int kind;

    public final PlotTwistFrag fragment;

    public PlotTwistResultCallback(PlotTwistFrag plotTwistFrag, int kind) {
        this.kind = kind;
        this.fragment = plotTwistFrag;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        switch (this.kind) {
            case 0:
                PlotTwistFrag.handleActivityResult(this.fragment, (ActivityResult) obj);
                break;
            default:
                // A null or non-Boolean result makes the cast or the unboxing throw before the
                // fragment is reached.
                Boolean granted = (Boolean) obj;
                PlotTwistFrag.handlePermissionResult(this.fragment, granted.booleanValue());
                break;
        }
    }
}
