package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTOleObjectsImpl;

/**
 * Results come back untyped through the raw Function, so callers cast them. A null or non-Integer
 * argument fails on unboxing.
 */
public final class OleObjectAccessor implements Function {
	// 0 gets the element at the index, any other value inserts a new one there.
	public final int op;
	public final CTOleObjectsImpl target;
	public OleObjectAccessor(CTOleObjectsImpl target, int op) {
		this.op = op;
		this.target = target;
	}

	@Override
	public final Object apply(Object t) {
		switch (op) {
			case 0:
				return target.getOleObjectArray(((int) t));
			default:
				return target.insertNewOleObject(((int) t));
		}
	}
}
