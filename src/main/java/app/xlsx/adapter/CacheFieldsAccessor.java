package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCacheFieldsImpl;

/**
 * Getting with an index past the last element throws IndexOutOfBoundsException. Inserting puts the
 * new field before the one now at that index.
 */
public final class CacheFieldsAccessor implements Function {
	// 0 gets the element at the index, any other value inserts a new one there.
	public final int op;
	public final CTCacheFieldsImpl target;
	public CacheFieldsAccessor(CTCacheFieldsImpl target, int op) {
		this.op = op;
		this.target = target;
	}

	@Override
	public final Object apply(Object t) {
		switch (op) {
			case 0:
				return target.getCacheFieldArray(((int) t));
			default:
				return target.insertNewCacheField(((int) t));
		}
	}
}
