/*
 * Reads one property of any function token, fixed or variable-argument, when get runs, chosen by
 * kind: 0 function index, 1 name, 2 operand count, 3 external flag, otherwise default operand
 * class.
 */
package ellelix;

import java.util.function.Supplier;

import org.apache.poi.ss.formula.ptg.AbstractFunctionPtg;

public final class FunctionPtgSupplier implements Supplier {
    public final AbstractFunctionPtg ptg;
    public final int kind;
    
    public FunctionPtgSupplier(AbstractFunctionPtg fn, int kind) {
        this.kind = kind;
        this.ptg = fn;
    }
    @Override
    public final Object get() {
        // Primitive results such as the index and operand count come back autoboxed, so callers
        // receive wrapper objects.
        switch(kind) {
            case 0:
                return ptg.getFunctionIndex();
            case 1:
                return ptg.getName();
            case 2:
                return ptg.getNumberOfOperands();
            case 3:
                return ptg.isExternalFunction();
        }
        return ptg.getDefaultOperandClass();
    }
}
