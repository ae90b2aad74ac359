/*
 * Function over a stored DocumentToHtmlOptions whose argument type and result depend on kind.
 */
package app.mammoth.converter;

import java.util.function.Function;

import org.zwobble.mammoth.internal.InternalDocumentConverter;
import org.zwobble.mammoth.internal.conversion.DocumentToHtmlOptions;
import org.zwobble.mammoth.internal.documents.Document;
import org.zwobble.mammoth.internal.styles.StyleMap;

public final class HtmlOptionsFunction implements Function {
    public final DocumentToHtmlOptions options;
    public final int kind;
    public HtmlOptionsFunction(DocumentToHtmlOptions options, int kind) {
        this.kind = kind;
        this.options = options;
    }
    @Override
    public final Object apply(Object object) {
        // With kind 0 the argument must be a StyleMap and the result is what addEmbeddedStyleMap
        // returns; otherwise it must be a Document, passed with the options to d.
        return((kind == 0) ? this.options.addEmbeddedStyleMap((StyleMap) object) : InternalDocumentConverter.d(options, (Document) object));
    }
}
