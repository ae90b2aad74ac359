/*
 * Returns, on each get, the result of a static Striped method called with the stored stripe count:
 * Striped.a for kind 0 and Striped.c for any other kind.
 */
package app.concurrency2;

import com.google.common.base.Supplier;
import com.google.common.util.concurrent.Striped;

public final class StripedSupplier implements Supplier
{
    public final int kind;
    /**
     * Fixed at construction and passed on unchanged.
     */
    public final int stripeCount;

    @Override
    public final Object get() {
        Object result = null;
        switch (this.kind) {
            default:
                result = Striped.c(stripeCount);
                break;
            case 0:
                result = Striped.a(stripeCount);
                break;
        }
        return result;
    }

    public StripedSupplier(final int stripeCount, final int kind) {
        this.kind = kind;
        this.stripeCount = stripeCount;
    }
}
