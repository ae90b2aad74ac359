package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTPageBreakImpl;

/**
 * Both branches return a break element. An insert at index i pushes the old break at i to i plus
 * 1.
 */
public final class PageBreakAccessor implements Function {
	// 0 gets the element at the index, any other value inserts a new one there.
	public final int op;
	public final CTPageBreakImpl target;
	public PageBreakAccessor(CTPageBreakImpl target, int op) {
		this.op = op;
		this.target = target;
	}

	@Override
	public final Object apply(Object t) {
		switch (op) {
			case 0:
				return target.getBrkArray(((int) t));
			default:
				return target.insertNewBrk(((int) t));
		}
	}
}
