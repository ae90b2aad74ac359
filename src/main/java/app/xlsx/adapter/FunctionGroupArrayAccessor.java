/*
 * Exposes a CTFunctionGroupsImpl as a Function from an Integer index to a function group element,
 * reading or inserting as op decides at construction.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTFunctionGroupsImpl;

public final class FunctionGroupArrayAccessor implements Function {
    
    // 0 reads the element at the index, anything else inserts a new one there
    public final int op;
    public final CTFunctionGroupsImpl target;
    
    public FunctionGroupArrayAccessor(CTFunctionGroupsImpl target, int op) {
        super();
        this.op = op;
        this.target = target;
    }

    @Override
    public final Object apply(Object t) {
        // The index must be a non-null Integer; inserting at index 0 puts the new group first and
        // shifts the rest up by one.
        switch (this.op) {
        case 0:
            return this.target.getFunctionGroupArray(((Integer) t).intValue());
        default:
            return this.target.insertNewFunctionGroup(((Integer) t).intValue());
        }
    }
}
