/*
 * Builds a PathGradientPaint from a float array and a Color array given as the BiFunction
 * arguments. Other argument types throw ClassCastException.
 */
package app.render;

import java.awt.Color;
import java.awt.Paint;
import java.util.function.BiFunction;

import org.apache.poi.sl.draw.PathGradientPaint;

public final class PathGradientPaintFactory implements BiFunction {

    public PathGradientPaintFactory() {
    }
    @Override
    public Object apply(Object a1, Object a2) {
        return (Paint) new PathGradientPaint((float []) a1, (Color[]) a2);
    }
}
