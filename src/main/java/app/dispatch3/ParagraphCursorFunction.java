package app.dispatch3;

import java.util.function.Function;

import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.xmlbeans.XmlCursor;

/**
 * Function that hands an {@link XmlCursor} to one of the paragraph's cursor
 * handlers, selected by {@code kind}.
 */
public final class ParagraphCursorFunction implements Function {

    public final int kind;
    public final XWPFParagraph paragraph;

    public ParagraphCursorFunction(XWPFParagraph paragraph, int kind) {
        this.kind = kind;
        this.paragraph = paragraph;
    }

    @Override
    public final Object apply(Object cursor) {
        // Kinds 0 and 1 pick fixed handlers. Every other value, negatives included, goes to the
        // last one. A non-cursor argument throws ClassCastException.
        switch (kind) {
            case 0: return XWPFParagraph.b(paragraph, (XmlCursor) cursor);
            case 1: return XWPFParagraph.c(paragraph, (XmlCursor) cursor);
            default: return XWPFParagraph.d(paragraph, (XmlCursor) cursor);
        }
    }
}
