/*
 * Resolves a String id against a Numbering fixed at construction: kind 0 calls Numbering.h and
 * every other kind calls Numbering.l.
 */
package jalteRen;

import java.util.function.Function;

import org.zwobble.mammoth.internal.docx.Numbering;

public final class NumberingLookup implements Function {
    public final int kind;
    public final Numbering numbering;

    public NumberingLookup(Numbering numbering, int kind) {
        this.kind = kind;
        this.numbering = numbering;
    }

    @Override
    public final Object apply(Object arg) {
        // The cast sits before the switch, so a non-String argument fails for every kind, while a
        // null id is handed to the helpers unchanged.
        String id = (String) arg;
        switch (kind) {
            case 0:
                return Numbering.h(numbering, id);
            default:
                return Numbering.l(numbering, id);
        }
    }
}
