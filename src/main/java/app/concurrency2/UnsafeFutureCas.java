package app.concurrency2;

import com.google.common.util.concurrent.AbstractFuture;

import sun.misc.Unsafe;

public abstract class UnsafeFutureCas
{
    // Retries the CAS until it succeeds or the field no longer holds the expected value.
    public static boolean compareAndSetField(final Unsafe unsafe, final AbstractFuture abstractFuture, final long offset, final Object expected, final Object update) {
        // The loop returns false only after it reads back a different reference. The check uses
        // identity (!=), not equals.
        while (true) {
            if (unsafe.compareAndSwapObject(abstractFuture, offset, expected, update)) {
                return true;
            }
            // A failed swap while the field still holds expected counts as spurious, so the loop
            // retries instead of reporting failure.
            if (unsafe.getObject(abstractFuture, offset) != expected) {
                return false;
            }
        }
    }
}
