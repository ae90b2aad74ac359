/*
 * Turns a Bolts Continuation into a forwarder. Once a task finishes, it passes the stored
 * completion source, inner continuation, executor and cancellation token, plus that task, to one
 * of two static Task helpers. Whatever the helper returns becomes this continuation's result, and
 * the fields never change after construction.
 */
package app.tasks2;

import com.facebook.bolts.CancellationToken;
import com.facebook.bolts.Continuation;
import com.facebook.bolts.Task;
import com.facebook.bolts.TaskCompletionSource;

import java.util.concurrent.Executor;

public final class ExecutorContinuation implements Continuation {
    // Selects which Task callback this instance forwards to.
    public final int kind;
    public final TaskCompletionSource source;
    public final Continuation continuation;
    /**
     * Kept only to be forwarded. Nothing here submits work to it directly.
     */
    public final Executor executor;
    public final CancellationToken token;

    public ExecutorContinuation(
            TaskCompletionSource source,
            Continuation continuation,
            Executor executor,
            CancellationToken token,
            int kind
    ) {
        this.kind = kind;
        this.source = source;
        this.continuation = continuation;
        this.executor = executor;
        this.token = token;
    }

    @Override
    public final Object then(Task task) {
        // Kind 0 calls d. Any other value calls b, with the same five arguments in the same order.
        switch (kind) {
            case 0:
                return Task.d(this.source, this.continuation, this.executor, this.token, task);
            default:
                return Task.b(this.source, this.continuation, this.executor, this.token, task);
        }
    }
}
