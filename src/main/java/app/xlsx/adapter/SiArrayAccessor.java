/*
 * Exposes a CTSstImpl as a Function from an Integer index to an si element, reading at op 0 and
 * inserting a new one otherwise.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSstImpl;

public final class SiArrayAccessor implements Function {
    
    // 0 reads the element at the index, anything else inserts a new one there
    public final int op;
    public final CTSstImpl target;
    
    public SiArrayAccessor(CTSstImpl target, int op) {
        super();
        this.op = op;
        this.target = target;
    }

    @Override
    public final Object apply(Object t) {
        // Insertion shifts every later si element up one index, so a stored index for a later
        // element must be raised by one after the call.
        switch (this.op) {
        case 0:
            return this.target.getSiArray(((Integer) t).intValue());
        default:
            return this.target.insertNewSi(((Integer) t).intValue());
        }
    }
}
