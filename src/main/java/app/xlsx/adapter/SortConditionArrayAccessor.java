/*
 * Exposes a CTSortStateImpl as a Function from an Integer index to a sort condition element,
 * reading at op 0 and inserting otherwise.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSortStateImpl;

public final class SortConditionArrayAccessor implements Function {
    
    // 0 reads the element at the index, anything else inserts a new one there
    public final int op;
    public final CTSortStateImpl target;
    
    public SortConditionArrayAccessor(CTSortStateImpl target, int op) {
        super();
        this.op = op;
        this.target = target;
    }

    @Override
    public final Object apply(Object t) {
        // An insert at index 0 puts the new condition ahead of all existing ones, shifting each of
        // them up by one index.
        switch (this.op) {
        case 0:
            return this.target.getSortConditionArray(((Integer) t).intValue());
        default:
            return this.target.insertNewSortCondition(((Integer) t).intValue());
        }
    }
}
