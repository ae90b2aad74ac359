/*
 * Bridges a Bolts task callback to static helpers on Task.Companion. When a task completes, it
 * hands them the shared AtomicBoolean, the TaskCompletionSource and the finished task, and returns
 * their result unchanged.
 */
package app.tasks2;

import com.facebook.bolts.Continuation;
import com.facebook.bolts.Task;
import com.facebook.bolts.TaskCompletionSource;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AtomicFlagContinuation implements Continuation {
    // Selects which Task callback this instance forwards to.
    public final int kind;
    public final AtomicBoolean flag;
    public final TaskCompletionSource source;

    public AtomicFlagContinuation(AtomicBoolean flag, TaskCompletionSource source, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.source = source;
    }

    @Override
    public final Object then(Task task) {
        // Only kind 0 goes to h. Every other value, including negatives, falls to c, so a wrong
        // kind silently picks the second helper.
        switch (kind) {
            case 0:
                return Task.Companion.h(this.flag, this.source, task);
            default:
                return Task.Companion.c(this.flag, this.source, task);
        }
    }
}
