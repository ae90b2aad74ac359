/*
 * Cancel-button listener for bottom-sheet dialogs that passes the dialog and the clicked view to
 * the BaseActivity or BaseFrag handler chosen by the action code.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melneren.v2.activity.BaseActivity;
import com.melneren.v2.fragment.BaseFrag;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    /**
     * With 0, BaseActivity.dismissReportBottomSheet is used, and any other value uses
     * BaseFrag.onReportCancelClick.
     */
    public final int action;

    public DialogDismissClickListener(BottomSheetDialog bottomSheetDialog, int i) {
        this.action = i;
        this.dialog = bottomSheetDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                BaseActivity.dismissReportBottomSheet(this.dialog, view);
                return;
            default:
                BaseFrag.onReportCancelClick(this.dialog, view);
                return;
        }
    }
}
