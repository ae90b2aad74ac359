/*
 * Supplier that boxes a value from a last-cell-of-row record in POI's HSSF event model: the row
 * index for kind 0, otherwise the last column number.
 */
package app.spreadsheet;

import java.util.function.Supplier;

import org.apache.poi.hssf.eventusermodel.dummyrecord.LastCellOfRowDummyRecord;

public final class RowNumberSupplier implements Supplier {
    // Selects which record value get() returns.
    public final int kind;
    public final LastCellOfRowDummyRecord record;

    public RowNumberSupplier(LastCellOfRowDummyRecord lastCellOfRowDummyRecord, int kind) {
        this.kind = kind;
        this.record = lastCellOfRowDummyRecord;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int kind = this.kind;
        LastCellOfRowDummyRecord lastCellOfRowDummyRecord = this.record;
        switch (kind) {
            case 0:
                return Integer.valueOf(lastCellOfRowDummyRecord.getRow());
            // Any kind other than 0 lands here, so kind 1 and kind 7 both return the same last
            // column number.
            default:
                return Integer.valueOf(lastCellOfRowDummyRecord.getLastColumnNumber());
        }
    }
}
