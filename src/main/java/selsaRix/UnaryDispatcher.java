/*
 * Fixes a one-argument formula function to a cell position so it can be applied as a plain
 * Function over single ValueEval operands. The kind decides how the stored function is cast: 0 as
 * UnaryMinusEval, 1 as UnaryPlusEval and anything else as Value. Each call passes the stored row
 * and column before the operand.
 */
package selsaRix;

import java.util.function.Function;

import org.apache.poi.ss.formula.eval.UnaryMinusEval;
import org.apache.poi.ss.formula.eval.UnaryPlusEval;
import org.apache.poi.ss.formula.eval.ValueEval;
import org.apache.poi.ss.formula.functions.Fixed1ArgFunction;
import org.apache.poi.ss.formula.functions.Value;

// Applies a single-argument formula function at a fixed cell position.
public final class UnaryDispatcher implements Function {
    public final Fixed1ArgFunction function;
    /**
     * The row and column never change after construction, so every operand is evaluated as though
     * it sits in that one cell.
     */
    public final int rowIndex;
    public final int columnIndex;
    public final int kind;

    public UnaryDispatcher(Fixed1ArgFunction function, int rowIndex, int columnIndex, int kind) {
        this.kind = kind;
        this.function = function;
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
    }

    @Override
    public final Object apply(Object x) {
        int kindValue = kind;

        // The operand is cast before the switch, so a non-ValueEval input fails for every kind,
        // before the function cast in the chosen branch is reached.
        ValueEval arg = (ValueEval) x;
        switch (kindValue) {
            case 0:
                return UnaryMinusEval.a((UnaryMinusEval) function, rowIndex, columnIndex, arg);
            case 1:
                return UnaryPlusEval.a((UnaryPlusEval) function, rowIndex, columnIndex, arg);
            default:
                // Any kind other than 0 and 1 reaches this branch, and the stored function must
                // then be a Value.
                return Value.a((Value) function, rowIndex, columnIndex, arg);
        }
    }
}
