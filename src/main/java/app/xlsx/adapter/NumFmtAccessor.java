package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTNumFmtsImpl;

/**
 * The argument must be a boxed Integer. An insert shifts later number formats up by one index,
 * changing what get returns there.
 */
public final class NumFmtAccessor implements Function {
	// 0 gets the element at the index, any other value inserts a new one there.
	public final int op;
	public final CTNumFmtsImpl target;
	public NumFmtAccessor(CTNumFmtsImpl target, int op) {
		this.op = op;
		this.target = target;
	}

	@Override
	public final Object apply(Object t) {
		switch (op) {
			case 0:
				return target.getNumFmtArray(((int) t));
			default:
				return target.insertNewNumFmt(((int) t));
		}
	}
}
