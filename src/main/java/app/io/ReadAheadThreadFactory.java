/*
 * Satisfies ThreadFactory by returning whatever thread the static ReadAheadInputStream.b yields
 * for each runnable.
 */
package app.io;

import org.apache.commons.io.input.ReadAheadInputStream;

public final class ReadAheadThreadFactory implements java.util.concurrent.ThreadFactory
{
    @Override
    public final Thread newThread(final java.lang.Runnable runnable) {
        return ReadAheadInputStream.b(runnable);
    }
}
