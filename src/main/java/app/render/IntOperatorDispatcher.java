/*
 * Picks one of two static int-to-int helpers by the kind fixed at construction: 0 goes to
 * DrawFontManagerDefault, and every other value goes to StringUtil.
 */
package app.render;

import java.util.function.IntUnaryOperator;

import org.apache.poi.sl.draw.DrawFontManagerDefault;
import org.apache.poi.util.StringUtil;

public final class IntOperatorDispatcher implements IntUnaryOperator {
    public final int kind;

    public IntOperatorDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public int applyAsInt(int operand) {
        // This 0 is never returned, because both branches assign r.
        int r = 0;
        switch(kind) {
            case 0: r = DrawFontManagerDefault.a(operand); break;
            default: r = StringUtil.a(operand);
        }
        return r;
    }
}
