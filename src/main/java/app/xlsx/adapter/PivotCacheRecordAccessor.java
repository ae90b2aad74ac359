package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTPivotCacheRecordsImpl;

/**
 * The argument is an Integer record index. An insert shifts later records up one, so indices
 * fetched earlier may point elsewhere.
 */
public final class PivotCacheRecordAccessor implements Function {
	// 0 gets the element at the index, any other value inserts a new one there.
	public final int op;
	public final CTPivotCacheRecordsImpl target;
	public PivotCacheRecordAccessor(CTPivotCacheRecordsImpl target, int op) {
		this.op = op;
		this.target = target;
	}

	@Override
	public final Object apply(Object t) {
		switch (op) {
			case 0:
				return target.getRArray(((int) t));
			default:
				return target.insertNewR(((int) t));
		}
	}
}
