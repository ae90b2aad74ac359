/*
 * Consumer that writes each element into one shared StringBuilder: as a raw string, through Html
 * with an HtmlNode, or through CodeGenUtil, depending on mode.
 */
package app.visitors;

import java.util.function.Consumer;

import org.apache.xmlbeans.impl.tool.CodeGenUtil;
import org.zwobble.mammoth.internal.html.Html;
import org.zwobble.mammoth.internal.html.HtmlNode;

public final class StringBuilderAppender implements Consumer {
    // Selects how accept writes the element into builder.
    public final int mode;
    public final StringBuilder builder;

    /**
     * The builder reference is stored as given, so every accept writes into the caller's instance
     * and the output follows the order of the accept calls.
     */
    public StringBuilderAppender(int i, StringBuilder sb) {
        this.mode = i;
        this.builder = sb;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                // Appending a null String adds the text "null", as StringBuilder.append does.
                this.builder.append((String) obj);
                return;
            case 1:
                Html.b(this.builder, (HtmlNode) obj);
                return;
            default:
                CodeGenUtil.a((String) obj, this.builder);
                return;
        }
    }
}
