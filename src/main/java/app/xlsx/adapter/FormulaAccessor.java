package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCfRuleImpl;

public final class FormulaAccessor implements Function {
	// 0 gets the formula text, 1 gets the formula object, any other value inserts a new one.
	public final int op;
	public final CTCfRuleImpl target;
	public FormulaAccessor(CTCfRuleImpl target, int op) {
		this.op = op;
		this.target = target;
	}

	/**
	 * Ops return different types: op 0 a String, op 1 and the insert branch an STFormula, so
	 * callers must cast per op.
	 */
	@Override
	public final Object apply(Object t) {
		switch (op) {
			case 0:
				return target.getFormulaArray(((int) t));
			case 1:
				return target.xgetFormulaArray(((int) t));
			default:
				return target.insertNewFormula(((int) t));
		}
	}
}
