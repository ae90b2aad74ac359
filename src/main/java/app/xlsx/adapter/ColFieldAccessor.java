package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTColFieldsImpl;

/**
 * The argument must be a non-null Integer. An insert shifts later fields up one, so indices
 * fetched earlier may move.
 */
public final class ColFieldAccessor implements Function {
	// 0 gets the element at the index, any other value inserts a new one there.
	public final int op;
	public final CTColFieldsImpl target;
	public ColFieldAccessor(CTColFieldsImpl target, int op) {
		this.op = op;
		this.target = target;
	}

	@Override
	public final Object apply(Object t) {
		switch (op) {
			case 0:
				return target.getFieldArray(((int) t));
			default:
				return target.insertNewField(((int) t));
		}
	}
}
