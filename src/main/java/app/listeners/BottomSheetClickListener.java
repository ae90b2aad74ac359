/*
 * Handles the submit button of a bottom-sheet text form. It hands the text field, the dialog, the
 * owner and the clicked view to either the BaseActivity review-comment handler or the BaseFrag
 * report handler, depending on the action code.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.melneren.v2.activity.BaseActivity;
import com.melneren.v2.fragment.BaseFrag;

public final class BottomSheetClickListener implements View.OnClickListener {
    public final int action;
    public final BottomSheetDialog dialog;
    /**
     * Must be a BaseActivity when action is 0 and a BaseFrag otherwise, and the wrong pairing
     * fails the cast only when the button is clicked.
     */
    public final Object target;
    public final TextInputEditText text;

    public BottomSheetClickListener(TextInputEditText textInputEditText, BottomSheetDialog bottomSheetDialog, Object obj, int i) {
        this.action = i;
        this.text = textInputEditText;
        this.dialog = bottomSheetDialog;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                BaseActivity.onSubmitReviewComment(this.text, this.dialog, (BaseActivity) this.target, view);
                return;
            default:
                BaseFrag.onReportSubmitClick(this.text, this.dialog, (BaseFrag) this.target, view);
                return;
        }
    }
}
