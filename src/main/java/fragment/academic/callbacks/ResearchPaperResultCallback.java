/*
 * Feeds activity results into a ResearchPaperFrag instance, with kind choosing the target. Kind 0
 * sends the ActivityResult to handlePdfSelectResult, and any other value sends the unboxed Boolean
 * to handlePermissionResult.
 */
package fragment.academic.callbacks;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.melneren.v2.fragment.aiAcademic.ResearchPaperFrag;

public final class ResearchPaperResultCallback implements ActivityResultCallback {
    public final ResearchPaperFrag fragment;
    public final int kind;

    public ResearchPaperResultCallback(ResearchPaperFrag fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (this.kind) {
            case 0: {
                fragment.handlePdfSelectResult((ActivityResult) result);
                break;
            }
            default: {
                // A null result throws NullPointerException here during unboxing, and a
                // non-Boolean throws ClassCastException, both before the fragment is reached.
                boolean isGranted = ((Boolean) result).booleanValue();
                fragment.handlePermissionResult(isGranted);
                break;
            }
        }
    }
}
