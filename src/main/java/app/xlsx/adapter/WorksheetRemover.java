/*
 * Removes, by index, one cols element or one conditional formatting element from a
 * CTWorksheetImpl, with op set once at construction; WorksheetSizeSupplier counts the same lists
 * under the same op values.
 */
package app.xlsx.adapter;

import java.util.function.Consumer;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTWorksheetImpl;

public final class WorksheetRemover implements Consumer {
	// 0 removes cols, any other value removes conditional formatting.
	public final int op;
	public final CTWorksheetImpl target;
	public WorksheetRemover(CTWorksheetImpl target, int op) {
		this.op = op;
		this.target = target;
	}

	@Override
	public final void accept(Object t) {
		switch (op) {
			case 0:
				target.removeCols(((int) t));return;
			default:
				target.removeConditionalFormatting(((int) t));return;
		}
	}
}
