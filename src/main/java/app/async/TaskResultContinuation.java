/*
 * Continuation that, once a Task finishes, passes the task and a stored TaskCompletionSource to
 * one of four static helpers picked by kind. Whatever that helper returns becomes the
 * continuation's result.
 */
package app.async;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.firestore.util.AsyncQueue;

public final class TaskResultContinuation implements Continuation {
    // Selects which callback then() forwards to.
    public final int kind;
    public final TaskCompletionSource source;

    public TaskResultContinuation(int kind, TaskCompletionSource taskCompletionSource) {
        this.kind = kind;
        this.source = taskCompletionSource;
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        int kind = this.kind;
        TaskCompletionSource taskCompletionSource = this.source;
        switch (kind) {
            case 0:
                return Utils.d(taskCompletionSource, task);
            case 1:
                return Utils.a(taskCompletionSource, task);
            case 2:
                return Utils.c(taskCompletionSource, task);
            // Kinds 0, 1 and 2 have their own branches; 3 and any other value, negative included,
            // go to AsyncQueue.g.
            default:
                return AsyncQueue.g(taskCompletionSource, task);
        }
    }
}
