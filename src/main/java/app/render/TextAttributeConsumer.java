/*
 * Adapts two attribute-setting calls to BiConsumer, with u as the attribute key and v as its
 * value. Kind 0 passes the list target, key and value to a DrawTextParagraph helper. Any other
 * kind adds the attribute across the whole text of the AttributedString target.
 */
package app.render;

import java.awt.font.TextAttribute;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.function.BiConsumer;

import org.apache.poi.sl.draw.DrawTextParagraph;

public final class TextAttributeConsumer implements BiConsumer {
    public final int kind;
    public final Object target;

    public TextAttributeConsumer(Object target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object u, Object v)
    {
        switch(kind) {
            case 0: DrawTextParagraph.a((ArrayList) target, (AttributedCharacterIterator.Attribute) u, v); break;
            // The key must be a TextAttribute, which is narrower than the general Attribute type
            // that case 0 accepts.
            default: ((AttributedString) target).addAttribute((TextAttribute) u, v);
        }
    }
}
