/*
 * Tests two values with one of three comparisons chosen by kind: exact string equality, a
 * StringMatcher against a string, or ParagraphMatcher.a on two numbering levels.
 */
package lorvavex;

import java.util.function.BiPredicate;

import org.zwobble.mammoth.internal.documents.NumberingLevel;
import org.zwobble.mammoth.internal.styles.ParagraphMatcher;
import org.zwobble.mammoth.internal.styles.StringMatcher;

public final class StyleMatcherPredicate implements BiPredicate{
    
    public final int kind;
    
    public StyleMatcherPredicate(int kind) {
        this.kind = kind;  
    }
    @Override
    public final boolean test(Object first, Object second) {
            switch(kind) {
                case 0:
                    // Case-sensitive, so "Heading" against "heading" is false; a null first
                    // argument throws NullPointerException, while a null second one just gives
                    // false.
                    return ((String)first).equals((String)second);
                case 1:
                    return ((StringMatcher)first).matches((String)second);
            }
        return ParagraphMatcher.a((NumberingLevel) first,(NumberingLevel) second);
    }
}
