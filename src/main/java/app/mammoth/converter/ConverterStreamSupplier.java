/*
 * SupplierWithException that holds a converter and an InputStream and, on get, forwards both to
 * one of two static InternalDocumentConverter methods selected by kind.
 */
package app.mammoth.converter;

import java.io.InputStream;

import org.zwobble.mammoth.internal.InternalDocumentConverter;
import org.zwobble.mammoth.internal.util.SupplierWithException;

public final class ConverterStreamSupplier implements SupplierWithException {
    public final int kind;
    public final InternalDocumentConverter converter;
    public final InputStream stream;

    public ConverterStreamSupplier(InternalDocumentConverter converter, InputStream inputStream, int kind) {
        this.kind = kind;
        this.converter = converter;
        this.stream = inputStream;
    }
    @Override
    public final Object get() {
        // Zero selects b and any other kind selects f; each call to get passes the same stored
        // stream.
        return (this.kind == 0) ? InternalDocumentConverter.b(converter, stream) : InternalDocumentConverter.f(converter, stream);
    }
}
