/*
 * Forwards AndroidX activity results into EbookOutlineFrag through its static handlers. Kind 0
 * casts the result to ActivityResult for onPdfResult. Every other kind unboxes it as a Boolean for
 * onPermissionResult.
 */
package app.ui.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.melneren.v2.fragment.createPageFrag.EbookOutlineFrag;

public final class EbookOutlineFragResultCallback implements ActivityResultCallback {
    // Selects which fragment callback this instance forwards to.
    public final int kind;
    public final EbookOutlineFrag fragment;

    public EbookOutlineFragResultCallback(EbookOutlineFrag fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object object) {
        switch (kind) {
            case 0:
                EbookOutlineFrag.onPdfResult(this.fragment, (ActivityResult) object);
                break;
            default:
                // Unboxing throws NullPointerException on null and ClassCastException on a
                // non-Boolean. The fragment is not reached in either case.
                boolean booleanValue = (Boolean) object;
                EbookOutlineFrag.onPermissionResult(this.fragment, booleanValue);
                break;
        }
    }
}
