/*
 * Predicate that captures a name string and two Boolean flags, then forwards them with each tested
 * element to one of two SlideShowExtractor filter methods chosen by mode.
 */
package app.visitors;

import java.util.function.Predicate;

import org.apache.poi.sl.extractor.SlideShowExtractor;

public final class SlideShowPredicate implements Predicate {
    // Selects which SlideShowExtractor filter test delegates to.
    public final int mode;
    public final String name;
    public final Boolean firstFlag;
    public final Boolean secondFlag;

    /**
     * The Boolean flags are stored as given, null included, and reach the extractor method
     * unchanged.
     */
    public SlideShowPredicate(int i, String str, Boolean bool, Boolean bool2) {
        this.mode = i;
        this.name = str;
        this.firstFlag = bool;
        this.secondFlag = bool2;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.mode) {
            case 0:
                String str = this.name;
                Boolean bool = this.firstFlag;
                Boolean bool2 = this.secondFlag;
                return SlideShowExtractor.h(str, bool, bool2, obj);
            // Any mode other than 0 uses the second method, with the same argument order.
            default:
                String str2 = this.name;
                Boolean bool3 = this.firstFlag;
                Boolean bool4 = this.secondFlag;
                return SlideShowExtractor.j(str2, bool3, bool4, obj);
        }
    }
}
