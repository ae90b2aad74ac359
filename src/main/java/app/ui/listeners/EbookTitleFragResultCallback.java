/*
 * Connects AndroidX activity-result callbacks to EbookTitleFrag instance methods. Kind 0 hands an
 * ActivityResult to onPdfSelected. Any other kind hands a Boolean permission outcome to
 * onPermissionResult.
 */
package app.ui.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.melneren.v2.fragment.createPageFrag.EbookTitleFrag;

public final class EbookTitleFragResultCallback implements ActivityResultCallback {
    // Selects which fragment callback this instance forwards to.
    public final int kind;
    public final EbookTitleFrag fragment;

    public EbookTitleFragResultCallback(EbookTitleFrag fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object object) {
        switch (kind) {
            case 0:
                this.fragment.onPdfSelected((ActivityResult) object);
                break;
            default:
                // Requires the launcher for this kind to produce a non-null Boolean. Otherwise
                // unboxing or the cast throws before onPermissionResult runs.
                boolean booleanValue = (Boolean) object;
                this.fragment.onPermissionResult(booleanValue);
                break;
        }
    }
}
