/*
 * Returns a new object on every get call: kind 0 returns whatever Striped.b() yields, and every
 * other kind returns a fresh ReentrantReadWriteLock.
 */
package app.concurrency2;

import com.google.common.base.Supplier;
import com.google.common.util.concurrent.Striped;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class StripedLockSupplier implements Supplier
{
    public final int kind;

    @Override
    public final Object get() {
        Object result = null;
        switch (this.kind) {
            default:
                // Nothing is cached, so two calls never share one lock.
                result = new ReentrantReadWriteLock();
                break;
            case 0:
                result = Striped.b();
                break;
        }
        return result;
    }

    public StripedLockSupplier(final int kind) {
        this.kind = kind;
    }
}
