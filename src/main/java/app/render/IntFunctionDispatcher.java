/*
 * Maps an int to an Object through one of 29 static helpers, chosen by the kind set at
 * construction. Kinds 6 and up, plus the default, go to CTClientDataImpl's static methods. Kinds 0
 * to 5 go to drawing, formula, frequency, codepoint and signature-transform helpers. apply()
 * returns whatever the chosen helper returns, without checking or converting it.
 */
package app.render;

import com.microsoft.schemas.office.excel.impl.CTClientDataImpl;

import java.util.function.IntFunction;

import org.apache.poi.sl.draw.DrawPaint;
import org.apache.poi.ss.formula.eval.forked.ForkedEvaluator;
import org.apache.poi.ss.formula.functions.Frequency;
import org.apache.poi.util.CodepointsUtil;
import org.w3.x2000.x09.xmldsig.impl.TransformTypeImpl;

public final class IntFunctionDispatcher implements IntFunction {
    public final int kind;

    public IntFunctionDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(int t) {
        // Starts as a boxed Integer 0, but every branch overwrites it, so that zero is never
        // returned.
        Object r = 0;
        switch(this.kind) {
            case 0: r = DrawPaint.c(t); break;
            case 1: r = TransformTypeImpl.q(t); break;
            case 2: r = TransformTypeImpl.r(t); break;
            case 3: r = ForkedEvaluator.b(t); break;
            case 4: r = Frequency.a(t); break;
            case 5: r = CodepointsUtil.a(t); break;
            case 6: r = CTClientDataImpl.P(t); break;
            case 7: r = CTClientDataImpl.t0(t); break;
            case 8: r = CTClientDataImpl.U(t); break;
            case 9: r = CTClientDataImpl.Y0(t); break;
            case 10: r = CTClientDataImpl.N1(t); break;
            case 11: r = CTClientDataImpl.S1(t); break;
            case 12: r = CTClientDataImpl.p1(t); break;
            case 13: r = CTClientDataImpl.k0(t); break;
            case 14: r = CTClientDataImpl.A1(t); break;
            case 15: r = CTClientDataImpl.s1(t); break;
            case 16: r = CTClientDataImpl.a0(t); break;
            case 17: r = CTClientDataImpl.Y(t); break;
            case 18: r = CTClientDataImpl.L0(t); break;
            case 19: r = CTClientDataImpl.M1(t); break;
            case 20: r = CTClientDataImpl.F1(t); break;
            case 21: r = CTClientDataImpl.v(t); break;
            case 22: r = CTClientDataImpl.C0(t); break;
            case 23: r = CTClientDataImpl.q(t); break;
            case 24: r = CTClientDataImpl.o0(t); break;
            case 25: r = CTClientDataImpl.T(t); break;
            case 26: r = CTClientDataImpl.R(t); break;
            case 27: r = CTClientDataImpl.H0(t); break;
            // Kinds outside 0 to 27, negatives included, all reach this branch. A new case must be
            // added above the default to be reachable.
            default: r = CTClientDataImpl.b1(t);
        }
        return r;
    }
}
