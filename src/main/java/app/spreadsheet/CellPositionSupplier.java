/*
 * Supplier that boxes either the row or the column of a missing-cell record from Apache POI's HSSF
 * event model, so the position is read only when get() is called.
 */
package app.spreadsheet;

import java.util.function.Supplier;

import org.apache.poi.hssf.eventusermodel.dummyrecord.MissingCellDummyRecord;

public final class CellPositionSupplier implements Supplier {
    // Selects which record value get() returns.
    public final int kind;
    public final MissingCellDummyRecord record;

    public CellPositionSupplier(MissingCellDummyRecord missingCellDummyRecord, int kind) {
        this.kind = kind;
        this.record = missingCellDummyRecord;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int kind = this.kind;
        MissingCellDummyRecord missingCellDummyRecord = this.record;
        switch (kind) {
            case 0:
                return Integer.valueOf(missingCellDummyRecord.getRow());
            // Kind 0 yields the row; any other kind yields the column, e.g. kind 1 on a record at
            // row 3, column 5 returns 5.
            default:
                return Integer.valueOf(missingCellDummyRecord.getColumn());
        }
    }
}
