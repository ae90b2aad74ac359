/*
 * Implements the POI formula Function interface with one class whose index picks one of fifteen
 * implementations. These are RowFunc, Column, Na, Now, Today, three BooleanFunction helpers, Log,
 * Poisson, four NumericFunction helpers and one TextFunction helper. Every branch receives the
 * same three arguments unchanged, so argument-count checks and error values come from the
 * delegate, not from this class. The source row and column are handed through as given.
 */
package selsaRix;

import org.apache.poi.ss.formula.eval.ValueEval;
import org.apache.poi.ss.formula.functions.BooleanFunction;
import org.apache.poi.ss.formula.functions.Column;
import org.apache.poi.ss.formula.functions.Function;
import org.apache.poi.ss.formula.functions.Log;
import org.apache.poi.ss.formula.functions.Na;
import org.apache.poi.ss.formula.functions.Now;
import org.apache.poi.ss.formula.functions.NumericFunction;
import org.apache.poi.ss.formula.functions.Poisson;
import org.apache.poi.ss.formula.functions.RowFunc;
import org.apache.poi.ss.formula.functions.TextFunction;
import org.apache.poi.ss.formula.functions.Today;

// Formula function whose implementation is chosen by index.
public final class FormulaFunctionDispatcher implements Function {
    /**
     * Fixed at construction; 0 to 13 select a named case, and any other value falls to
     * TextFunction.b.
     */
    public final int index;

    public FormulaFunctionDispatcher(int index) {
        this.index = index;
    }

    @Override
    public final ValueEval evaluate(ValueEval[] args, int srcRowIndex, int srcColumnIndex){
        return switch (index) {
            case 0 -> RowFunc.evaluate(args, srcRowIndex, srcColumnIndex);
            case 1 -> Column.evaluate(args, srcRowIndex, srcColumnIndex);
            case 2 -> Na.evaluate(args, srcRowIndex, srcColumnIndex);
            // For index 3, an empty args array goes straight to Now.evaluate together with the
            // caller's row and column; nothing here checks how many arguments were passed.
            case 3 -> Now.evaluate(args, srcRowIndex, srcColumnIndex);
            case 4 -> Today.evaluate(args, srcRowIndex, srcColumnIndex);
            case 5 -> BooleanFunction.b(args, srcRowIndex, srcColumnIndex);
            case 6 -> BooleanFunction.d(args, srcRowIndex, srcColumnIndex);
            case 7 -> BooleanFunction.a(args, srcRowIndex, srcColumnIndex);
            case 8 -> NumericFunction.o(args, srcRowIndex, srcColumnIndex);
            case 9 -> NumericFunction.d(args, srcRowIndex, srcColumnIndex);
            case 10 -> Log.evaluate(args, srcRowIndex, srcColumnIndex);
            case 11 -> NumericFunction.b(args, srcRowIndex, srcColumnIndex);
            case 12 -> NumericFunction.h(args, srcRowIndex, srcColumnIndex);
            case 13 -> Poisson.evaluate(args, srcRowIndex, srcColumnIndex);
            default -> TextFunction.b(args, srcRowIndex, srcColumnIndex);
        };
    }
}
