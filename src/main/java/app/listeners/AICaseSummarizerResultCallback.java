/*
 * Receives activity-result callbacks for AICaseSummarizerActivity and hands each one to the
 * handler chosen by the action code given at construction.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.melneren.v2.activity.AICaseSummarizerActivity;

public final class AICaseSummarizerResultCallback implements ActivityResultCallback {
    public final AICaseSummarizerActivity activity;
    /**
     * With 0, the result is treated as an ActivityResult for handlePdfSelectResult. With any other
     * value, it is unboxed as a Boolean permission grant, so the code must match the launcher's
     * contract or the cast fails.
     */
    public final int action;

    public AICaseSummarizerResultCallback(AICaseSummarizerActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        switch (this.action) {
            case 0:
                this.activity.handlePdfSelectResult((ActivityResult) obj);
                return;
            default:
                this.activity.handlePermissionResult(((Boolean) obj).booleanValue());
                return;
        }
    }
}
