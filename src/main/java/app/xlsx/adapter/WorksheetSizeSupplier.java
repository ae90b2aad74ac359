/*
 * Counts the cols or conditional formatting children of a CTWorksheetImpl, reading the count
 * afresh on each get and boxing it as Integer; its op values pair with WorksheetRemover.
 */
package app.xlsx.adapter;

import java.util.function.Supplier;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTWorksheetImpl;

public final class WorksheetSizeSupplier implements Supplier {
	// 0 counts cols, any other value counts conditional formattings.
	public final int op;
	public final CTWorksheetImpl target;
	public WorksheetSizeSupplier(CTWorksheetImpl target, int op) {
		this.op = op;
		this.target = target;
	}

	@Override
	public final Object get() {
		switch (op) {
			case 0:
				return target.sizeOfColsArray();
			default:
				return target.sizeOfConditionalFormattingArray();
		}
	}
}
