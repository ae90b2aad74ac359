/*
 * Defers reading one of two properties of a fixed Formula until get is called, so the value is
 * read at call time rather than at construction.
 */
package app.functions;

import java.util.function.Supplier;

import org.apache.poi.ss.formula.Formula;

/** Delegating Supplier; selects the delegated call by selector. */
public final class FormulaSupplier implements Supplier {

  public final int selector;

  public final Formula formula;

  public FormulaSupplier(Formula formula, int selector) {
    this.selector = selector;
    this.formula = formula;
  }

  @Override
  public final Object get() {
    // Selector 0 returns the expression reference; every other value returns the token array.
    switch (selector) {
      case 0:
        return formula.getExpReference();
      default:
        return formula.getTokens();
    }
  }
}
