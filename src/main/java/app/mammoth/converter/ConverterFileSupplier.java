/*
 * SupplierWithException that defers a call on the stored converter and File until get is invoked,
 * choosing between two static InternalDocumentConverter methods by kind.
 */
package app.mammoth.converter;

import java.io.File;

import org.zwobble.mammoth.internal.InternalDocumentConverter;
import org.zwobble.mammoth.internal.util.SupplierWithException;

public final class ConverterFileSupplier implements SupplierWithException {
    public final int kind;
    public final InternalDocumentConverter converter;
    public final File file;

    public ConverterFileSupplier(InternalDocumentConverter converter, File file, int kind) {
        this.kind = kind;
        this.converter = converter;
        this.file = file;
    }
    @Override
    public final Object get() {return((kind == 0) ? InternalDocumentConverter.e(converter, file) : InternalDocumentConverter.h(converter, file));}
}
