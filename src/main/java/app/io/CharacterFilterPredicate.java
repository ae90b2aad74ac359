/*
 * Adapts the static AbstractCharacterFilterReader.a to IntPredicate and passes each int through
 * unchanged.
 */
package app.io;

import org.apache.commons.io.input.AbstractCharacterFilterReader;

public final class CharacterFilterPredicate implements java.util.function.IntPredicate
{
    @Override
    public final boolean test(final int n) {
        return AbstractCharacterFilterReader.a(n);
    }
}
