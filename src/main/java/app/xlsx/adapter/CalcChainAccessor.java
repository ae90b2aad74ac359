package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCalcChainImpl;

/**
 * Returns the live element, so changes to it write into target. An insert shifts later calc chain
 * entries up one.
 */
public final class CalcChainAccessor implements Function {
	// 0 gets the element at the index, any other value inserts a new one there.
	public final int op;
	public final CTCalcChainImpl target;
	public CalcChainAccessor(CTCalcChainImpl target, int op) {
		this.op = op;
		this.target = target;
	}

	@Override
	public final Object apply(Object t) {
		switch (op) {
			case 0:
				return target.getCArray(((int) t));
			default:
				return target.insertNewC(((int) t));
		}
	}
}
