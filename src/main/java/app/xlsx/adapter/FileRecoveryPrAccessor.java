/*
 * Turns a workbook bean's file-recovery-properties list into a Function of an Integer index; kind
 * 0 returns the existing entry at that index.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTWorkbookImpl;

public final class FileRecoveryPrAccessor implements Function {

    public final int kind;
    public final CTWorkbookImpl target;

    public FileRecoveryPrAccessor(CTWorkbookImpl target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final Object apply(Object arg) {
        switch(kind){
            case 0:
                return target.getFileRecoveryPrArray((int)arg);
            // Every non-zero kind, negatives included, inserts a fresh entry at the index and
            // returns it.
            default:
                return target.insertNewFileRecoveryPr((int)arg);
        }
    }
}
