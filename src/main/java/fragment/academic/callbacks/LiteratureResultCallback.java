/*
 * Delivers activity results to a LiteratureFrag instance. Kind 0 passes the ActivityResult to
 * pdfPicked, and any other kind passes the unboxed Boolean to permissionResult, both called as
 * instance methods on the stored fragment.
 */
package fragment.academic.callbacks;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.melneren.v2.fragment.aiAcademic.LiteratureFrag;

public final class LiteratureResultCallback implements ActivityResultCallback {
    public final LiteratureFrag fragment;
    public final int kind;

    public LiteratureResultCallback(LiteratureFrag fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object result) {
        // The kind must agree with the registered launcher's result type, because the casts throw
        // ClassCastException otherwise.
        switch (this.kind) {
            case 0:
                fragment.pdfPicked((ActivityResult) result);
                return;
            default:
                final boolean success = ((Boolean) result).booleanValue();
                fragment.permissionResult(success);
                break;
        }
    }
}
