/*
 * Removes the schema or map child at an index from a CTMapInfoImpl, with op fixed at construction;
 * MapInfoSizeSupplier uses the same op values to count the matching list.
 */
package app.xlsx.adapter;

import java.util.function.Consumer;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTMapInfoImpl;

public final class MapInfoRemover implements Consumer {
	// 0 removes a schema, any other value removes a map.
	public final int op;
	public final CTMapInfoImpl target;
	public MapInfoRemover(CTMapInfoImpl target, int op) {
		this.op = op;
		this.target = target;
	}

	@Override
	public final void accept(Object t) {
		switch (op) {
			case 0:
				target.removeSchema(((int) t));return;
			default:
				target.removeMap(((int) t));return;
		}
	}
}
