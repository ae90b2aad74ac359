/*
 * Writes one formula of a conditional-formatting rule at an index, with op fixed at construction
 * choosing between setting text, inserting text and setting a typed STFormula value.
 */
package app.xlsx.adapter;

import java.util.function.BiConsumer;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.STFormula;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCfRuleImpl;

public final class FormulaSetter implements BiConsumer {
	// 0 sets the formula text, 1 inserts formula text, any other value sets the formula object.
	public final int op;
	public final CTCfRuleImpl target;
	public FormulaSetter(CTCfRuleImpl target, int op) {
		this.op = op;
		this.target = target;
	}

	@Override
	public final void accept(Object t, Object u) {
		// t must be an Integer, and u a String on cases 0 and 1 or an STFormula on the default
		// branch.
		switch (op) {
			case 0:
				target.setFormulaArray(((int) t), ((String) u));return;
			case 1:
				target.insertFormula(((int) t), ((String) u));return;
			default:
				target.xsetFormulaArray(((int) t), ((STFormula) u));return;
		}
	}
}
