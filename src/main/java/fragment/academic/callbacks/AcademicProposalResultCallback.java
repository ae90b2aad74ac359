/*
 * Sends the result of an activity-result launch back into AcademicProposalFrag, with the int kind
 * fixed at construction choosing the handler. Kind 0 casts the result to ActivityResult for
 * onPdfPicked. Any other kind unboxes it as a Boolean for onPermissionResult.
 */
package fragment.academic.callbacks;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.melneren.v2.fragment.aiAcademic.AcademicProposalFrag;

public final class AcademicProposalResultCallback implements ActivityResultCallback {
    public final AcademicProposalFrag fragment;
    public final int kind;

    public AcademicProposalResultCallback(AcademicProposalFrag fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object o) {
        // The kind must match the launcher this instance was registered with, because each branch
        // casts the raw result to a different type and a mismatch throws ClassCastException.
        switch (this.kind) {
            case 0:
                AcademicProposalFrag.onPdfPicked(fragment, (ActivityResult) o);
                break;

            default:
                // A null result fails here with NullPointerException during unboxing, before the
                // fragment is called.
                boolean granted = ((Boolean) o).booleanValue();
                AcademicProposalFrag.onPermissionResult(fragment, granted);
                break;
        }
    }
}
