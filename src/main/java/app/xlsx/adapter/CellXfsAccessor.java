package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCellXfsImpl;

/**
 * Same op meaning as CellStyleXfsAccessor but on cell formats. An index into one list does not
 * address the other.
 */
public final class CellXfsAccessor implements Function {
	// 0 gets the element at the index, any other value inserts a new one there.
	public final int op;
	public final CTCellXfsImpl target;
	public CellXfsAccessor(CTCellXfsImpl target, int op) {
		this.op = op;
		this.target = target;
	}

	@Override
	public final Object apply(Object t) {
		switch (op) {
			case 0:
				return target.getXfArray(((int) t));
			default:
				return target.insertNewXf(((int) t));
		}
	}
}
