package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCellWatchesImpl;

/**
 * Get needs an index below the current count. Insert adds a new cell watch and shifts later ones
 * up.
 */
public final class CellWatchAccessor implements Function {
	// 0 gets the element at the index, any other value inserts a new one there.
	public final int op;
	public final CTCellWatchesImpl target;
	public CellWatchAccessor(CTCellWatchesImpl target, int op) {
		this.op = op;
		this.target = target;
	}

	@Override
	public final Object apply(Object t) {
		switch (op) {
			case 0:
				return target.getCellWatchArray(((int) t));
			default:
				return target.insertNewCellWatch(((int) t));
		}
	}
}
