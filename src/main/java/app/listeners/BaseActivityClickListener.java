/*
 * Click listener for BaseActivity that calls one of two static handlers, chosen by the stored
 * action code, passing the activity and the clicked view.
 */
package app.listeners;

import android.view.View;

import com.melneren.v2.activity.BaseActivity;

public final class BaseActivityClickListener implements View.OnClickListener {
    public final BaseActivity activity;
    /**
     * With 0, isOnGoogle is called, and any other value calls dismissSignInDialog.
     */
    public final int action;

    public BaseActivityClickListener(BaseActivity baseActivity, int i) {
        this.action = i;
        this.activity = baseActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                BaseActivity.isOnGoogle(this.activity, view);
                return;
            default:
                BaseActivity.dismissSignInDialog(this.activity, view);
                return;
        }
    }
}
