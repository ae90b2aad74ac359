/*
 * Relays a completed task to one of three static Task helpers, together with a cancellation token
 * and one extra argument. The argument's required type depends on kind. Kinds 0 and 1 need a
 * Continuation, and every other kind needs a TaskCompletionSource.
 */
package app.tasks2;

import com.facebook.bolts.CancellationToken;
import com.facebook.bolts.Continuation;
import com.facebook.bolts.Task;
import com.facebook.bolts.TaskCompletionSource;

public final class TaskThenRelay implements Continuation {
    // Selects which Task callback this instance forwards to.
    public final int kind;
    public final CancellationToken token;
    /**
     * Declared as Object so one class can carry either type. The cast happens only when then runs,
     * so a mismatched argument fails then with ClassCastException rather than at construction.
     */
    public final Object argument;

    public TaskThenRelay(CancellationToken token, Object argument, int kind) {
        this.kind = kind;
        this.token = token;
        this.argument = argument;
    }

    @Override
    public final Object then(Task task) {
        // Kind 0 uses c and kind 1 uses a. Any other value goes to Task.Companion.e.
        switch (kind) {
            case 0:
                return Task.c(this.token, (Continuation) this.argument, task);
            case 1:
                return Task.a(this.token, (Continuation) this.argument, task);
            default:
                return Task.Companion.e(this.token, (TaskCompletionSource) this.argument, task);
        }
    }
}
