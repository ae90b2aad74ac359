/*
 * Pairs a Numbering with a style id so a single input can be mapped in one step. Kind 0 takes a
 * Numbering.AbstractNum and calls Numbering.g; every other kind takes a String and calls
 * Numbering.i.
 */
package jalteRen;

import java.util.function.Function;

import org.zwobble.mammoth.internal.docx.Numbering;

public final class NumberingMapper implements Function {
    public final int kind;
    public final Numbering numbering;
    /**
     * Passed as the middle argument to both helpers, between the bound numbering and the input.
     */
    public final String styleId;

    public NumberingMapper(Numbering numbering, String styleId, int kind) {
        this.kind = kind;
        this.numbering = numbering;
        this.styleId = styleId;
    }

    @Override
    public final Object apply(Object input) {
        switch (kind) {
            case 0: {
                Numbering.AbstractNum abstractNum = (Numbering.AbstractNum) input;
                return Numbering.g(numbering, styleId, abstractNum);
            }
            default: {
                String abstractNumId = (String) input;
                return Numbering.i(numbering, styleId, abstractNumId);
            }
        }
    }
}
