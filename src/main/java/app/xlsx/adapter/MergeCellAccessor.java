package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTMergeCellsImpl;

/**
 * The argument must be an Integer index. Null or another type fails in the cast when apply runs,
 * not at construction.
 */
public final class MergeCellAccessor implements Function {
	// 0 gets the element at the index, any other value inserts a new one there.
	public final int op;
	public final CTMergeCellsImpl target;
	public MergeCellAccessor(CTMergeCellsImpl target, int op) {
		this.op = op;
		this.target = target;
	}

	@Override
	public final Object apply(Object t) {
		switch (op) {
			case 0:
				return target.getMergeCellArray(((int) t));
			default:
				return target.insertNewMergeCell(((int) t));
		}
	}
}
