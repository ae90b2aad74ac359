/*
 * Forwards every completed Task, successful or not, to BaseActivity.isOnFlowComplete, and it holds
 * no state, so one instance can be shared.
 */
package app.listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.melneren.v2.activity.BaseActivity;

public final class ActivityTaskCompleteListener implements OnCompleteListener {
    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        BaseActivity.isOnFlowComplete(task);
    }
}
