/*
 * Static helpers that wrap the construction of platform slice and precomputed-text objects.
 */
package app.compat.slice;

import android.app.PendingIntent;
import android.app.slice.Slice;
import android.app.slice.SliceSpec;
import android.text.PrecomputedText;
import android.text.TextPaint;

public abstract class SliceCompat {

    /**
     * Spec named Action at revision 0.
     */
    public static SliceSpec createActionSpec() {
        return new SliceSpec("Action", 0);
    }

    public static PrecomputedText.Params.Builder createParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    /**
     * Passes null as the subType argument, so the action carries no subtype.
     */
    public static void addSliceAction(Slice.Builder sliceBuilder, PendingIntent pi, Slice slice) {
        sliceBuilder.addAction(pi, slice, null);
    }
}
