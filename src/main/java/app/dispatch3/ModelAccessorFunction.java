/*
 * Turns a single accessor call into a Function, so each call can be passed wherever a Function is
 * expected. kind, fixed at construction, selects one of 30 calls: kinds 0 to 8 read or create
 * borders on a CTTblBorders, 9 to 13 query or create margins on a CTTblCellMar, 14 to 16 cover an
 * HSSFRequest helper and file paths, 17 to 22 resolve XMLBeans schema references, 23 and 26 call
 * SchemaDependencies helpers, and 24, 25, 28 and the default step through collections. The
 * argument is cast to the type the chosen case needs, so a mismatched argument throws
 * ClassCastException.
 */
package app.dispatch3;

import java.io.File;
import java.nio.file.Path;
import java.util.function.Function;

import org.apache.poi.hssf.eventusermodel.HSSFRequest;
import org.apache.xmlbeans.SchemaAttributeGroup;
import org.apache.xmlbeans.SchemaComponent;
import org.apache.xmlbeans.SchemaGlobalAttribute;
import org.apache.xmlbeans.SchemaGlobalElement;
import org.apache.xmlbeans.SchemaIdentityConstraint;
import org.apache.xmlbeans.SchemaModelGroup;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.SchemaDependencies;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblBorders;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblCellMar;

/**
 * Function wrapping single accessor calls on table borders and margins,
 * paths, schema references and collections, selected by {@code kind}.
 */
public final class ModelAccessorFunction implements Function {

    public final int kind;

    public ModelAccessorFunction(int kind) { this.kind = kind; }

    @Override
    public final Object apply(Object param) {
        switch (kind) {
            // Kinds 0, 2, 4, 6 and 8 call addNew, which adds a child element to the borders and
            // returns it; the odd kinds 1 to 7 call a getter and leave the borders unchanged.
            case 0: {
                // CTTblBorders.addNewRight()
                return ((CTTblBorders) param).addNewRight();
            }
            case 1: {
                // CTTblBorders.getBottom()
                return ((CTTblBorders) param).getBottom();
            }
            case 2: {
                // CTTblBorders.addNewBottom()
                return ((CTTblBorders) param).addNewBottom();
            }
            case 3: {
                // CTTblBorders.getInsideV()
                return ((CTTblBorders) param).getInsideV();
            }
            case 4: {
                // CTTblBorders.addNewInsideV()
                return ((CTTblBorders) param).addNewInsideV();
            }
            case 5: {
                // CTTblBorders.getInsideH()
                return ((CTTblBorders) param).getInsideH();
            }
            case 6: {
                // CTTblBorders.addNewInsideH()
                return ((CTTblBorders) param).addNewInsideH();
            }
            case 7: {
                // CTTblBorders.getLeft()
                return ((CTTblBorders) param).getLeft();
            }
            case 8: {
                // CTTblBorders.addNewLeft()
                return ((CTTblBorders) param).addNewLeft();
            }
            // The boolean result is autoboxed, so callers receive a Boolean.
            case 9: {
                // CTTblCellMar.isSetRight()
                return ((CTTblCellMar) param).isSetRight();
            }
            case 10: {
                // CTTblCellMar.getRight()
                return ((CTTblCellMar) param).getRight();
            }
            case 11: {
                // CTTblCellMar.addNewRight()
                return ((CTTblCellMar) param).addNewRight();
            }
            case 12: {
                // CTTblCellMar.getTop()
                return ((CTTblCellMar) param).getTop();
            }
            case 13: {
                // CTTblCellMar.addNewTop()
                return ((CTTblCellMar) param).addNewTop();
            }
            // The cast is to Short, so a boxed Integer argument such as 5 fails with
            // ClassCastException rather than being narrowed.
            case 14: {
                // HSSFRequest.a(Short)
                return HSSFRequest.a((Short) param);
            }
            // Applying kind 16 and then kind 15 turns a File into an absolute Path; a relative
            // path is resolved against the current working directory.
            case 15: {
                // Path.toAbsolutePath()
                return ((Path) param).toAbsolutePath();
            }
            case 16: {
                // File.toPath()
                return ((File) param).toPath();
            }
            // Kinds 17 to 22 each resolve a reference holder of a different schema component type;
            // the argument must match the kind, for example a SchemaType.Ref only with kind 17.
            case 17: {
                // SchemaType.Ref.get()
                return ((SchemaType.Ref) param).get();
            }
            case 18: {
                // SchemaModelGroup.Ref.get()
                return ((SchemaModelGroup.Ref) param).get();
            }
            case 19: {
                // SchemaAttributeGroup.Ref.get()
                return ((SchemaAttributeGroup.Ref) param).get();
            }
            case 20: {
                // SchemaIdentityConstraint.Ref.get()
                return ((SchemaIdentityConstraint.Ref) param).get();
            }
            case 21: {
                // SchemaGlobalAttribute.Ref.get()
                return ((SchemaGlobalAttribute.Ref) param).get();
            }
            case 22: {
                // SchemaGlobalElement.Ref.get()
                return ((SchemaGlobalElement.Ref) param).get();
            }
            case 23: {
                // SchemaDependencies.b(String)
                return SchemaDependencies.b((String) param);
            }
            case 24: {
                // java.util.List.stream()
                @SuppressWarnings("unchecked")
                java.util.List<?> list = (java.util.List<?>) param;
                return list.stream();
            }
            // The String type argument is erased at runtime, so a key of any type passes through
            // unchecked and is returned as the Object result.
            case 25: {
                // Map.Entry.getKey()
                @SuppressWarnings("unchecked")
                java.util.Map.Entry<String, ?> entry = (java.util.Map.Entry<String, ?>) param;
                return entry.getKey();
            }
            case 26: {
                // SchemaDependencies.a(String)
                return SchemaDependencies.a((String) param);
            }
            case 27: {
                // SchemaComponent.getName()
                return ((SchemaComponent) param).getName();
            }
            // Kinds 28, 29 and 25 can be chained: 28 turns a Map into its entry set, 29 (the
            // default) streams that set, and 25 then maps each entry to its key.
            case 28: {
                // Map.entrySet()
                @SuppressWarnings("unchecked")
                java.util.Map<?, ?> map = (java.util.Map<?, ?>) param;
                return map.entrySet();
            }
            // Reached by kind 29 and by every kind outside 0 to 28, including negative ones; any
            // such value expects a Set.
            default: { // Set.stream()
                @SuppressWarnings("unchecked")
                java.util.Set<?> set = (java.util.Set<?>) param;
                return set.stream();
            }
        }
    }
}
