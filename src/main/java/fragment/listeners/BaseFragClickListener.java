/*
 * A click listener reused for two BaseFrag buttons, told apart by kind. Kind 0 calls
 * onSignInButtonClick and any other value calls onLoginDialogCloseClick, each receiving the stored
 * fragment and the clicked view.
 */
package fragment.listeners;

import android.view.View;

import com.melneren.v2.fragment.BaseFrag;

public final class BaseFragClickListener implements View.OnClickListener {
    public final BaseFrag fragment;
    public final int kind;

    public BaseFragClickListener(BaseFrag fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Any kind besides 0, negatives included, reaches the close handler.
        switch (this.kind) {
            case 0: {
                BaseFrag.onSignInButtonClick(fragment, v);
                break;
            }
            default: {
                BaseFrag.onLoginDialogCloseClick(fragment, v);
                break;
            }
        }
    }
}
