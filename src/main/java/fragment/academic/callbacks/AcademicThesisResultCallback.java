/*
 * Hands activity results to AcademicThesisFrag's static handlers, passing the stored fragment as
 * the first argument. Kind 0 sends the ActivityResult to onPdfPicked, and any other kind sends the
 * unboxed Boolean to onPermissionResult.
 */
package fragment.academic.callbacks;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.melneren.v2.fragment.aiAcademic.AcademicThesisFrag;

public final class AcademicThesisResultCallback implements ActivityResultCallback {
    public final AcademicThesisFrag fragment;
    public final int kind;

    public AcademicThesisResultCallback(AcademicThesisFrag fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object o) {
        switch (this.kind) {
            case 0:
                AcademicThesisFrag.onPdfPicked(fragment, (ActivityResult) o);
                // Returning here ends the method just as break would, since no code follows the
                // switch.
                return;
            default:
                boolean granted = ((Boolean) o).booleanValue();
                AcademicThesisFrag.onPermissionResult(fragment, granted);
                break;
        }
    }
}
