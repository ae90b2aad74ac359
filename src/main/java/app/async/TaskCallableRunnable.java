/*
 * Runnable that holds a Callable, an Executor and a TaskCompletionSource and, when run, passes all
 * three to one of two static helpers chosen by kind. The constructor stores the fields once, and
 * each run() makes exactly one call.
 */
package app.async;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.firestore.util.AsyncQueue;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class TaskCallableRunnable implements Runnable {
    // Selects which callback run() forwards to.
    public final int kind;
    public final Callable callable;
    public final Executor executor;
    public final TaskCompletionSource source;

    public TaskCallableRunnable(Callable callable, Executor executor, TaskCompletionSource taskCompletionSource, int kind) {
        this.kind = kind;
        this.callable = callable;
        this.executor = executor;
        this.source = taskCompletionSource;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        TaskCompletionSource taskCompletionSource = this.source;
        switch (kind) {
            // Only 0 reaches Utils.e; every other value, negatives included, falls to the default
            // branch and calls AsyncQueue.c.
            case 0:
                Utils.e(this.callable, this.executor, taskCompletionSource);
                return;
            default:
                AsyncQueue.c(this.callable, this.executor, taskCompletionSource);
                return;
        }
    }
}
