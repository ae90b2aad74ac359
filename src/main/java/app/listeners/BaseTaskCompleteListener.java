/*
 * Completion listener shared by three owners: the BaseActivity and BaseFrag Google sign-in flows
 * and a coroutine CompletableDeferred. The action code picks the branch, and with it the type that
 * the untyped target is cast to.
 */
package app.listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.melneren.v2.activity.BaseActivity;
import com.melneren.v2.fragment.BaseFrag;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.tasks.TasksKt;

public final class BaseTaskCompleteListener implements OnCompleteListener {
    public final int action;
    /**
     * Must match the action: a BaseActivity for 0, a BaseFrag for 1 and a CompletableDeferred for
     * any other code, because each branch casts it without checking.
     */
    public final Object target;

    public BaseTaskCompleteListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        switch (this.action) {
            case 0:
                BaseActivity.onGoogleSignInComplete((BaseActivity) this.target, task);
                return;
            case 1:
                BaseFrag.onGoogleSignInComplete((BaseFrag) this.target, task);
                return;
            default:
                TasksKt.a((CompletableDeferred) this.target, task);
                return;
        }
    }
}
