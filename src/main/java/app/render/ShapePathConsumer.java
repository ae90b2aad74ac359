/*
 * Adapts a static DrawSimpleShape helper to Consumer. The shape, graphics context and path are
 * captured at construction, and each accept() call passes them along with the paint modifier it
 * receives. The same path and graphics objects are reused for every element consumed.
 */
package app.render;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.util.function.Consumer;

import org.apache.poi.sl.draw.DrawSimpleShape;
import org.apache.poi.sl.usermodel.PaintStyle;

public final class ShapePathConsumer implements Consumer {
    public final Path2D path;
    public final Graphics2D graphics;
    public final DrawSimpleShape shape;

    public ShapePathConsumer(DrawSimpleShape shape, Graphics2D graphics, Path2D path) {
        this.shape = shape;
        this.graphics = graphics;
        this.path = path;
    }

    @Override
    public void accept(Object t) {
        Graphics2D graphics = this.graphics;
        Path2D path = this.path;
        // The consumed element must be a PaintStyle.PaintModifier, or this cast throws
        // ClassCastException.
        PaintStyle.PaintModifier paintStyle = (PaintStyle.PaintModifier) t;
         DrawSimpleShape.a(shape, graphics, path, paintStyle);
    }
}
