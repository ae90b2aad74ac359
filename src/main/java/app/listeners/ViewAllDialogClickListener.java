/*
 * Click listener that passes an AlertDialog and the clicked view to ViewAllActivity.dismissDialog
 * for code 0, or to HomeFrag.dismissDialog for any other code, keeping no other state.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.melneren.v2.activity.ViewAllActivity;
import com.melneren.v2.fragment.aiProposal.HomeFrag;

public final class ViewAllDialogClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final int action;

    public ViewAllDialogClickListener(AlertDialog alertDialog, int i) {
        this.action = i;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ViewAllActivity.dismissDialog(this.dialog, view);
                return;
            default:
                HomeFrag.dismissDialog(this.dialog, view);
                return;
        }
    }
}
