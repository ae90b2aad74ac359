/*
 * Adapts AndroidX activity-result callbacks for an EbookContentFrag. Kind 0 expects an
 * ActivityResult and calls onPdfPicked. Any other kind expects a Boolean permission outcome and
 * calls onPermissionResult.
 */
package app.ui.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.melneren.v2.fragment.createPageFrag.EbookContentFrag;

public final class EbookContentFragResultCallback implements ActivityResultCallback {
    // Selects which fragment callback this instance forwards to.
    public final int kind;
    public final EbookContentFrag fragment;

    public EbookContentFragResultCallback(EbookContentFrag fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object object) {
        switch (kind) {
            case 0:
                this.fragment.onPdfPicked((ActivityResult) object);
                break;
            default:
                // A null or non-Boolean result fails here with an exception, so this branch must
                // only be registered for a launcher that yields Boolean.
                boolean booleanValue = (Boolean) object;
                this.fragment.onPermissionResult(booleanValue);
                break;
        }
    }
}
