/*
 * Hands an IOException to handleIOException on a Commons IO proxy chosen by kind: 0 for
 * ProxyInputStream, 1 for ProxyOutputStream and any other kind for ProxyWriter.
 */
package app.io;

import java.io.Closeable;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.input.ProxyInputStream;
import org.apache.commons.io.output.ProxyOutputStream;
import org.apache.commons.io.output.ProxyWriter;

public final class ProxyErrorConsumer implements IOConsumer
{
    public final int kind;
    /**
     * Stored as a Closeable and cast on each accept, so a stream whose real type does not match
     * the kind throws ClassCastException there.
     */
    public final Closeable stream;

    @Override
    public final void accept(final Object o) throws java.io.IOException {
        switch (this.kind) {
            default:
                ((ProxyWriter)this.stream).handleIOException((java.io.IOException)o);
                break;
            case 0:
                ((ProxyInputStream)this.stream).handleIOException((java.io.IOException)o);
                break;
            case 1:
                ((ProxyOutputStream)this.stream).handleIOException((java.io.IOException)o);
                break;
        }
    }

    public ProxyErrorConsumer(final Closeable stream, final int kind) {
        this.kind = kind;
        this.stream = stream;
    }
}
