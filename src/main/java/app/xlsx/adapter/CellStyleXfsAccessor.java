package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCellStyleXfsImpl;

/**
 * The index is the position among xf children only. Inserting moves the former element at that
 * index to index plus one.
 */
public final class CellStyleXfsAccessor implements Function {
	// 0 gets the element at the index, any other value inserts a new one there.
	public final int op;
	public final CTCellStyleXfsImpl target;
	public CellStyleXfsAccessor(CTCellStyleXfsImpl target, int op) {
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
