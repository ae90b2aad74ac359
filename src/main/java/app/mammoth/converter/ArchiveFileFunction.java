/*
 * Function that takes an Archive and returns whatever one of two static InternalDocumentConverter
 * methods yields when given the stored converter, the stored File and that archive.
 */
package app.mammoth.converter;

import java.io.File;
import java.util.function.Function;

import org.zwobble.mammoth.internal.InternalDocumentConverter;
import org.zwobble.mammoth.internal.archives.Archive;

public final class ArchiveFileFunction implements Function {
    public final int kind;
    public final InternalDocumentConverter converter;
    public final File file;

    public ArchiveFileFunction(InternalDocumentConverter converter, File file, int kind) {
        this.kind = kind;
        this.converter = converter;
        this.file = file;
    }
    @Override
    public final Object apply(Object object) {
        final Archive archive = (Archive) object;
        // A kind of 0 selects i; every other value, not just 1, selects g.
        return((kind == 0) ? InternalDocumentConverter.i(converter, file, archive) : InternalDocumentConverter.g(converter, file, archive));
    }
}
