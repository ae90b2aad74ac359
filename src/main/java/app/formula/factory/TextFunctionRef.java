/*
 * Adapts a static POI text-function call to the FreeRefFunction interface so it can be used where
 * a FreeRefFunction is required.
 */
package app.formula.factory;

import org.apache.poi.ss.formula.OperationEvaluationContext;
import org.apache.poi.ss.formula.eval.ValueEval;
import org.apache.poi.ss.formula.functions.FreeRefFunction;
import org.apache.poi.ss.formula.functions.TextFunction;

public final class TextFunctionRef implements FreeRefFunction {
    @Override
    public final ValueEval evaluate(ValueEval[] args, OperationEvaluationContext evaluationCtx) {
        // Passes args and context through unchanged and returns the result as is.
        return TextFunction.a(args, evaluationCtx);
    }
}
