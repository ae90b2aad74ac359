/*
 * Returns the current number of schema or map children of a CTMapInfoImpl as a boxed Integer, with
 * op values paired to MapInfoRemover on the same target.
 */
package app.xlsx.adapter;

import java.util.function.Supplier;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTMapInfoImpl;

public final class MapInfoSizeSupplier implements Supplier {
	// 0 counts schemas, any other value counts maps.
	public final int op;
	public final CTMapInfoImpl target;
	public MapInfoSizeSupplier(CTMapInfoImpl target, int op) {
		this.op = op;
		this.target = target;
	}

	@Override
	public final Object get() {
		switch (op) {
			case 0:
				return target.sizeOfSchemaArray();
			default:
				return target.sizeOfMapArray();
		}
	}
}
