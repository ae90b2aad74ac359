/*
 * Applies a fixed conditional-format rule to a list through one of four operations picked by
 * selector, returning whatever that operation produces.
 */
package app.functions;

import java.util.List;
import java.util.function.Function;

import org.apache.poi.ss.formula.EvaluationConditionalFormatRule;

/** Delegating Function; selects the delegated call by selector. */
public final class ConditionalRuleFunction implements Function {

  public final int selector;

  public final EvaluationConditionalFormatRule rule;

  public ConditionalRuleFunction(EvaluationConditionalFormatRule rule, int selector) {
    this.selector = selector;
    this.rule = rule;
  }

  @Override
  public final Object apply(Object o) {
    // Only selector 2 calls an instance method on the rule directly; the others pass the rule as
    // the first argument to a static method, and any value other than 0, 1 or 2 reaches c.
    switch (selector) {
      case 0:
        return EvaluationConditionalFormatRule.a(rule, (List) o);
      case 1:
        return EvaluationConditionalFormatRule.b(rule, (List) o);
      case 2:
        return rule.evaluateDuplicateValues((List) o);
      default:
        return EvaluationConditionalFormatRule.c(rule, (List) o);
    }
  }
}
