/*
 * Packs many two-argument calls into one BiConsumer, picking the call by the int kind given at
 * construction and casting both raw arguments to the types that call needs. Kinds 0 to 6 apply an
 * HtmlPath to a mammoth StyleMapBuilder. Kinds 7 to 18 store a value into an XmlObjectBase through
 * its typed setters. Kind 19 passes two SparseBitSets to PackagePartCollection.b, and every other
 * kind passes two ByteBuffers to FileBackedDataSource.a. Callers must pair each kind with
 * arguments of those types.
 */
package mapping.adapters;

import java.util.function.BiConsumer;

public final class ValueApplier implements BiConsumer {
    /**
     * Fixed at construction, this alone decides the call made by accept, so each instance always
     * makes the same call.
     */
    public final int kind;

    public ValueApplier(int kind) {
        this.kind = kind;
    }


    @Override
    public final void accept(Object t, Object u) {
        // A wrong argument type throws ClassCastException at the cast, before any call is made. A
        // null u passes any cast, so the called method decides what a null does.
        switch (this.kind) {
            // Kinds 0 to 6 all follow one pattern: u is the HtmlPath handed to the builder method
            // named for a run property. For example, new ValueApplier(1).accept(builder, path)
            // calls builder.bold(path).
            case 0: {
                ((org.zwobble.mammoth.internal.styles.StyleMapBuilder) t).commentReference((org.zwobble.mammoth.internal.styles.HtmlPath) u);
                break;
            }
            case 1: {
                ((org.zwobble.mammoth.internal.styles.StyleMapBuilder) t).bold((org.zwobble.mammoth.internal.styles.HtmlPath) u);
                break;
            }
            case 2: {
                ((org.zwobble.mammoth.internal.styles.StyleMapBuilder) t).italic((org.zwobble.mammoth.internal.styles.HtmlPath) u);
                break;
            }
            case 3: {
                ((org.zwobble.mammoth.internal.styles.StyleMapBuilder) t).underline((org.zwobble.mammoth.internal.styles.HtmlPath) u);
                break;
            }
            case 4: {
                ((org.zwobble.mammoth.internal.styles.StyleMapBuilder) t).strikethrough((org.zwobble.mammoth.internal.styles.HtmlPath) u);
                break;
            }
            case 5: {
                ((org.zwobble.mammoth.internal.styles.StyleMapBuilder) t).allCaps((org.zwobble.mammoth.internal.styles.HtmlPath) u);
                break;
            }
            case 6: {
                ((org.zwobble.mammoth.internal.styles.StyleMapBuilder) t).smallCaps((org.zwobble.mammoth.internal.styles.HtmlPath) u);
                break;
            }
            // Kind 7 is the only branch that passes u without a cast, which leaves type checking
            // to setObjectValue.
            case 7: {
                ((org.apache.xmlbeans.impl.values.XmlObjectBase) t).setObjectValue(u);
                break;
            }
            case 8: {
                ((org.apache.xmlbeans.impl.values.XmlObjectBase) t).setBigDecimalValue((java.math.BigDecimal) u);
                break;
            }
            case 9: {
                ((org.apache.xmlbeans.impl.values.XmlObjectBase) t).setBigIntegerValue((java.math.BigInteger) u);
                break;
            }
            case 10: {
                ((org.apache.xmlbeans.impl.values.XmlObjectBase) t).setGDurationValue((org.apache.xmlbeans.GDuration) u);
                break;
            }
            case 11: {
                ((org.apache.xmlbeans.impl.values.XmlObjectBase) t).setDateValue((java.util.Date) u);
                break;
            }
            case 12: {
                ((org.apache.xmlbeans.impl.values.XmlObjectBase) t).setGDateValue((org.apache.xmlbeans.GDate) u);
                break;
            }
            case 13: {
                ((org.apache.xmlbeans.impl.values.XmlObjectBase) t).setListValue((java.util.List) u);
                break;
            }
            case 14: {
                ((org.apache.xmlbeans.impl.values.XmlObjectBase) t).setByteArrayValue((byte[]) u);
                break;
            }
            case 15: {
                ((org.apache.xmlbeans.impl.values.XmlObjectBase) t).setEnumValue((org.apache.xmlbeans.StringEnumAbstractBase) u);
                break;
            }
            // Each of kinds 8 to 18 casts u to the single type its setter takes; for example, kind
            // 16 turns accept(x, "abc") into x.setStringValue("abc").
            case 16: {
                ((org.apache.xmlbeans.impl.values.XmlObjectBase) t).setStringValue((java.lang.String) u);
                break;
            }
            case 17: {
                ((org.apache.xmlbeans.impl.values.XmlObjectBase) t).setCalendarValue((java.util.Calendar) u);
                break;
            }
            case 18: {
                ((org.apache.xmlbeans.impl.values.XmlObjectBase) t).setQNameValue((javax.xml.namespace.QName) u);
                break;
            }
            case 19: {
                org.apache.poi.openxml4j.opc.PackagePartCollection.b((com.zaxxer.sparsebits.SparseBitSet) t, (com.zaxxer.sparsebits.SparseBitSet) u);
                break;
            }
            // Besides kind 20, this branch catches every unlisted kind, such as 21 or -1, so a
            // kind outside the range casts both arguments to ByteBuffer.
            default: {
                org.apache.poi.poifs.nio.FileBackedDataSource.a((java.nio.ByteBuffer) t, (java.nio.ByteBuffer) u);
                break;
            }
        }
    }
}
