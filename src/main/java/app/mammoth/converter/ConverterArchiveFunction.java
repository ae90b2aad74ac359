/*
 * Function that casts its argument to Archive and passes it with the stored converter to one of
 * two static InternalDocumentConverter methods, chosen by kind.
 */
package app.mammoth.converter;

import java.util.function.Function;

import org.zwobble.mammoth.internal.InternalDocumentConverter;
import org.zwobble.mammoth.internal.archives.Archive;

public final class ConverterArchiveFunction implements Function {
    public final int kind;
    public final InternalDocumentConverter converter;

    public ConverterArchiveFunction(InternalDocumentConverter converter, int kind) {
        this.kind = kind;
        this.converter = converter;
    }

    @Override
    public final Object apply(Object object) {
        final Archive archive = (Archive) object;
        // Only kind 0 selects j; any other value selects c.
        return((kind == 0) ? InternalDocumentConverter.j(converter, archive) : InternalDocumentConverter.c(converter, archive));
    }
}
