package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTPageFieldsImpl;

/**
 * The index is read by casting the argument to int, so it must be a non-null Integer when apply
 * runs.
 */
public final class PageFieldAccessor implements Function {
	// 0 gets the element at the index, any other value inserts a new one there.
	public final int op;
	public final CTPageFieldsImpl target;
	public PageFieldAccessor(CTPageFieldsImpl target, int op) {
		this.op = op;
		this.target = target;
	}

	@Override
	public final Object apply(Object t) {
		switch (op) {
			case 0:
				return target.getPageFieldArray(((int) t));
			default:
				return target.insertNewPageField(((int) t));
		}
	}
}
