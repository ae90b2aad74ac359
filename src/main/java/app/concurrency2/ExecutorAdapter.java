/*
 * Makes three kinds of target usable as an Executor, chosen by kind: 0 and 1 pass the target and
 * runnable to the static a method of AbstractExecutionThreadService or AbstractIdleService, and
 * any other kind posts the runnable to an Android Handler.
 */
package app.concurrency2;

import android.os.Handler;

import com.google.common.util.concurrent.AbstractExecutionThreadService;
import com.google.common.util.concurrent.AbstractIdleService;

import java.util.concurrent.Executor;

public final class ExecutorAdapter implements Executor
{
    public final int kind;
    public final Object target;

    @Override
    public final void execute(final java.lang.Runnable runnable)
    {
        switch (this.kind)
        {
            case 0:
                AbstractExecutionThreadService.a((AbstractExecutionThreadService)this.target, runnable);
                break;
            case 1:
                AbstractIdleService.a((AbstractIdleService)this.target, runnable);
                break;
            // The target must then be a Handler, or the cast throws ClassCastException.
            default:
                ((Handler)this.target).post(runnable);
        }
    }

    public ExecutorAdapter(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }
}
