/*
 * Wraps a token, completion source, continuation and task in a Runnable so they can be queued for
 * later execution. Running it passes all four to one of two Task.Companion helpers picked by kind.
 * The helper's return value, if any, is dropped because run returns void.
 */
package app.tasks2;

import com.facebook.bolts.CancellationToken;
import com.facebook.bolts.Continuation;
import com.facebook.bolts.Task;
import com.facebook.bolts.TaskCompletionSource;

public final class TaskCompletionRunnable implements Runnable {
    // Selects which Task callback this instance forwards to.
    public final int kind;
    public final CancellationToken token;
    public final TaskCompletionSource source;
    public final Continuation continuation;
    public final Task task;

    public TaskCompletionRunnable(
        CancellationToken token,
        TaskCompletionSource source,
        Continuation continuation,
        Task task,
        int kind
    ) {
        this.kind = kind;
        this.token = token;
        this.source = source;
        this.continuation = continuation;
        this.task = task;
    }

    @Override
    public final void run() {
        // Kind 0 runs d. Every other kind runs g. Both receive the four fields exactly as captured
        // at construction.
        switch (kind) {
            case 0:
                Task.Companion.d(this.token, this.source, this.continuation, this.task);
                break;
            default:
                Task.Companion.g(this.token, this.source, this.continuation, this.task);
                break;
        }
    }
}
