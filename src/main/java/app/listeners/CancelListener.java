/*
 * Cancellation listener that either notifies BaseActivity.isGetRemoteConfig with a
 * RemoteConfigListener or cancels a CancellationTokenSource, depending on the action code.
 */
package app.listeners;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnCanceledListener;
import com.melneren.v2.activity.BaseActivity;
import com.v2.listener.RemoteConfigListener;

public final class CancelListener implements OnCanceledListener {
    public final int action;
    public final Object target;

    public CancelListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override // com.google.android.gms.tasks.OnCanceledListener
    public final void onCanceled() {
        switch (this.action) {
            case 0:
                BaseActivity.isGetRemoteConfig((RemoteConfigListener) this.target);
                return;
            default:
                ((CancellationTokenSource) this.target).cancel();
                return;
        }
    }
}
