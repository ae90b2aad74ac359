/*
 * Executor whose dispatch is fixed by the kind given at construction: kind 0 runs each task at
 * once on the calling thread, kind 1 hands it to ArchTaskExecutor.a, and any other value hands it
 * to ArchTaskExecutor.b.
 */
package app.concurrency;

import androidx.arch.core.executor.ArchTaskExecutor;

import java.util.concurrent.Executor;

public final class ArchExecutor implements Executor {
    public final int kind;

    public ArchExecutor(int kind) {
        this.kind = kind;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        switch (this.kind) {
            case 0:
                runnable.run();
                return;
            case 1:
                ArchTaskExecutor.a(runnable);
                return;
            default:
                ArchTaskExecutor.b(runnable);
                return;
        }
    }
}
