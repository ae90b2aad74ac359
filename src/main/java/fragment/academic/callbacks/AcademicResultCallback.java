/*
 * Chooses between two AcademicFrag static result handlers by the int kind fixed at construction.
 * Kind 0 casts the result to ActivityResult for onPdfSelectResult, and any other kind unboxes it
 * as a Boolean for onPermissionResult.
 */
package fragment.academic.callbacks;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.melneren.v2.fragment.aiAcademic.AcademicFrag;

/**
 * Callback that forwards activity results to AcademicFrag.
 */
public final class AcademicResultCallback implements ActivityResultCallback {
    public final AcademicFrag fragment;
    public final int kind;

    public AcademicResultCallback(AcademicFrag fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object result) {
        // Each instance must be registered with a launcher whose result type fits its kind, or the
        // cast throws ClassCastException; a null Boolean fails on unboxing.
        switch (this.kind) {
            case 0: {
                AcademicFrag.onPdfSelectResult(fragment, (ActivityResult) result);
                break;
            }
            default: {
                boolean isGranted = ((Boolean) result).booleanValue();
                AcademicFrag.onPermissionResult(fragment, isGranted);
                break;
            }
        }
    }
}
