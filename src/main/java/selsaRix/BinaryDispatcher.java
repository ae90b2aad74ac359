/*
 * Adapts a bound target to BiFunction, with the kind stored at construction choosing the call.
 * Kinds 0 and 1 apply a POI relational or numeric operation to two ValueEval operands. Kind 2
 * looks up a numbering level from two Strings. Kinds 3 and 4 call FutureKt helpers that take the
 * target, an untyped value and a Throwable. The target must have the type its kind expects, or
 * apply throws ClassCastException.
 */
package selsaRix;

import java.util.function.BiFunction;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.future.FutureKt;

import org.apache.poi.ss.formula.eval.RelationalOperationEval;
import org.apache.poi.ss.formula.eval.TwoOperandNumericOperation;
import org.apache.poi.ss.formula.eval.ValueEval;
import org.zwobble.mammoth.internal.docx.Numbering;

// Two-argument callback bound to a target; the kind selects the call made.
public final class BinaryDispatcher implements BiFunction {
    public final int kind;
    public final Object target;

    public BinaryDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object a, Object b) {
        switch (kind) {
            case 0: {
                ValueEval arg0 = (ValueEval) a;
                ValueEval arg1 = (ValueEval) b;
                return RelationalOperationEval.a((RelationalOperationEval) target, arg0, arg1);
            }
            case 1: {
                ValueEval arg0 = (ValueEval) a;
                ValueEval arg1 = (ValueEval) b;
                return TwoOperandNumericOperation.a((TwoOperandNumericOperation) target, arg0, arg1);
            }
            case 2: {
                String lhs = (String) a;
                String rhs = (String) b;
                // Kind 2 is the only branch that calls an instance method on the target; the other
                // branches pass the target into a static helper.
                return ((Numbering) target).findLevel(lhs, rhs);
            }
            case 3:
                // The second argument is cast to Throwable, so null passes the cast, and the first
                // argument is passed on without a cast.
                return FutureKt.a((Function2) target, a, (Throwable) b);
            default:
                // Any kind other than 0 to 3 reaches this branch and needs a Job target.
                return FutureKt.b((Job) target, a, (Throwable) b);
        }
    }
}
