/*
 * Provides one implementation of six callback interfaces, none of which needs captured state, so
 * the only field is the selector. Methods with several possible targets switch on kind, while
 * convert, isCellFinal and createPostRequest ignore it and forward their arguments straight to a
 * static method. Kind numbers form one range across the methods, so an instance is meaningful only
 * for the interface its kind was chosen for.
 */
package callbacks;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsManager$start$1;
import com.facebook.internal.FeatureManager;

import java.util.Map;

import org.apache.poi.ss.formula.IStabilityClassifier;
import org.apache.poi.ss.formula.eval.ValueEval;
import org.apache.poi.ss.formula.functions.Count;
import org.apache.poi.ss.formula.functions.CountUtils;
import org.apache.poi.ss.formula.functions.Counta;
import org.apache.poi.ss.formula.functions.Countblank;
import org.apache.poi.ss.formula.functions.Sumx2my2;
import org.apache.poi.ss.formula.functions.Sumx2py2;
import org.apache.poi.ss.formula.functions.Sumxmy2;
import org.apache.poi.ss.formula.functions.XYNumericFunction;
import org.json.JSONObject;
import org.zwobble.mammoth.images.Image;
import org.zwobble.mammoth.images.ImageConverter;
import org.zwobble.mammoth.internal.conversion.DocumentToHtmlOptions;

// ============================================================================
// MultiTargetAdapter
// ============================================================================
// Implements several single-method callback interfaces. Where an interface
// method has more than one target, the `kind` field selects it.
public final class MultiTargetAdapter implements ImageConverter.ImgElement, FacebookSdk.GraphRequestCreator,
        FeatureManager.Callback, IStabilityClassifier, CountUtils.I_MatchPredicate, XYNumericFunction.Accumulator {
    /**
     * The only state. It never changes, so each instance always selects the same branch in every
     * method.
     */
    public final int kind;

    public MultiTargetAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public Map convert(Image image) {
        return DocumentToHtmlOptions.a(image);
    }

    /**
     * Kinds 2 to 6 and 8 to 22 have explicit targets; every other value, including 0, 1, 7 and 23
     * and above, runs the last target. The flag from the completion callback is passed through
     * unchanged.
     */
    @Override
    public void onCompleted(boolean z) {
        switch (kind) {
            case 2 -> FacebookSdk.g(z);
            case 3 -> FacebookSdk.f(z);
            case 4 -> FacebookSdk.a(z);
            case 5 -> FacebookSdk.c(z);
            case 6 -> FacebookSdk.h(z);
            case 8 -> AppEventsManager$start$1.j(z);
            case 9 -> AppEventsManager$start$1.k(z);
            case 10 -> AppEventsManager$start$1.i(z);
            case 11 -> AppEventsManager$start$1.o(z);
            case 12 -> AppEventsManager$start$1.c(z);
            case 13 -> AppEventsManager$start$1.e(z);
            case 14 -> AppEventsManager$start$1.a(z);
            case 15 -> AppEventsManager$start$1.h(z);
            case 16 -> AppEventsManager$start$1.d(z);
            case 17 -> AppEventsManager$start$1.b(z);
            case 18 -> AppEventsManager$start$1.g(z);
            case 19 -> AppEventsManager$start$1.l(z);
            case 20 -> AppEventsManager$start$1.f(z);
            case 21 -> AppEventsManager$start$1.p(z);
            case 22 -> AppEventsManager$start$1.n(z);
            default -> AppEventsManager$start$1.m(z);
        }
    }

    @Override
    public boolean isCellFinal(int r, int c, int i) {
        // Ignores kind and hands the three coordinates straight to the static classifier.
        return IStabilityClassifier.a(r, c, i);
    }

    @Override
    public GraphRequest createPostRequest(AccessToken accessToken, String s, JSONObject jSONObject, GraphRequest.Callback callback) {
        return FacebookSdk.b(accessToken, s, jSONObject, callback);
    }

    /**
     * Only kinds 24 and 25 are listed, and any other kind uses the Countblank predicate. For
     * example, an instance built with 26 and one built with 0 both match through Countblank.
     */
    @Override
    public boolean matches(ValueEval valueEval) {
        return switch (kind) {
            case 24 -> Count.a(valueEval);
            case 25 -> Counta.a(valueEval);
            default -> Countblank.a(valueEval);
        };
    }

    /**
     * Follows the same pattern with 27 and 28, and every other selector uses the Sumxmy2
     * accumulator. Each call sends the pair d1, d2 to exactly one target.
     */
    @Override
    public double accumulate(double d1, double d2) {
        return switch (kind) {
            case 27 -> Sumx2my2.a(d1, d2);
            case 28 -> Sumx2py2.a(d1, d2);
            default -> Sumxmy2.a(d1, d2);
        };
    }
}
