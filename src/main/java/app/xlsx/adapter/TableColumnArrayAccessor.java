/*
 * Exposes a CTTableColumnsImpl as a Function from an Integer index to a table column element,
 * reading at op 0 and inserting otherwise.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTableColumnsImpl;

public final class TableColumnArrayAccessor implements Function {
    
    // 0 reads the element at the index, anything else inserts a new one there
    public final int op;
    public final CTTableColumnsImpl target;
    
    public TableColumnArrayAccessor(CTTableColumnsImpl target, int op) {
        super();
        this.op = op;
        this.target = target;
    }

    @Override
    public final Object apply(Object t) {
        // ElementCounter with op 23 on the same node gives the column count that bounds valid read
        // indexes here.
        switch (this.op) {
        case 0:
            return this.target.getTableColumnArray(((Integer) t).intValue());
        default:
            return this.target.insertNewTableColumn(((Integer) t).intValue());
        }
    }
}
