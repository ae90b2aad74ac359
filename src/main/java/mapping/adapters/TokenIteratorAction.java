/*
 * Adapts two HtmlPathParser static helpers to TokenIterator.Action, so that either helper can be
 * run later through run() on a fixed iterator. Kind 0 calls HtmlPathParser.b and any other value
 * calls HtmlPathParser.a.
 */
package mapping.adapters;

import org.zwobble.mammoth.internal.styles.parsing.HtmlPathParser;
import org.zwobble.mammoth.internal.styles.parsing.TokenIterator;

public final class TokenIteratorAction implements TokenIterator.Action {
    /**
     * This iterator is passed to whichever helper run selects, and it is fixed at construction.
     */
    public final TokenIterator iterator;
    public final int kind;

    public TokenIteratorAction(TokenIterator iterator, int kind) {
        this.kind = kind;
        this.iterator = iterator;
    }


    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                HtmlPathParser.b(iterator);
                break;
            }
            default: {
                HtmlPathParser.a(iterator);
            }
        }
    }
}
