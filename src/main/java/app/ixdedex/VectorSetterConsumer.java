/*
 * Writes one element of a CTVectorImpl as a BiConsumer taking an Integer index and a value, with
 * kind choosing both the element type and the operation. The set and xset kinds overwrite the
 * element already at that index, the xset ones taking an XMLBeans typed object instead of a plain
 * Java value, while the insert kinds add a new element at the index. The value is cast to the type
 * its kind expects, so each kind must be paired with a matching argument. The instance stores
 * neither argument.
 */
package app.ixdedex;

import java.util.Calendar;
import java.util.function.BiConsumer;

import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlByte;
import org.apache.xmlbeans.XmlDateTime;
import org.apache.xmlbeans.XmlLong;
import org.apache.xmlbeans.XmlShort;
import org.apache.xmlbeans.XmlUnsignedByte;
import org.apache.xmlbeans.XmlUnsignedShort;
import org.openxmlformats.schemas.officeDocument.x2006.docPropsVTypes.impl.CTVectorImpl;
import org.openxmlformats.schemas.officeDocument.x2006.sharedTypes.STGuid;

public final class VectorSetterConsumer implements BiConsumer {

    public final CTVectorImpl vector;

    // Selects which of the merged behaviours runs
    public final int kind;

    public VectorSetterConsumer(CTVectorImpl vector, int kind) {
        this.kind = kind;
        this.vector = vector;
    }

    @Override
    public final void accept(Object n, Object obj) {
        // Dispatch by kind.
        int idx = (Integer) n;
        switch (kind) {
            case 0: {
                XmlUnsignedShort us = (XmlUnsignedShort) obj;
                vector.xsetUi2Array(idx, us);
                return;
            }
            case 1: {
                String s = (String) obj;
                vector.setLpwstrArray(idx, s);
                return;
            }
            // Insert kinds add a new element at idx rather than overwriting the one there, which
            // is what the set kinds do.
            case 2: {
                String s = (String) obj;
                vector.insertLpwstr(idx, s);
                return;
            }
            case 3: {
                Calendar cal = (Calendar) obj;
                vector.setFiletimeArray(idx, cal);
                return;
            }
            case 4: {
                Calendar cal = (Calendar) obj;
                vector.insertFiletime(idx, cal);
                return;
            }
            case 5: {
                XmlDateTime dt = (XmlDateTime) obj;
                vector.xsetDateArray(idx, dt);
                return;
            }
            case 6: {
                String s = (String) obj;
                vector.setClsidArray(idx, s);
                return;
            }
            case 7: {
                String s = (String) obj;
                vector.insertClsid(idx, s);
                return;
            }
            case 8: {
                STGuid guid = (STGuid) obj;
                vector.xsetClsidArray(idx, guid);
                return;
            }
            // The value must be a boxed Float: passing 1.5 as a Double, which is how a plain
            // literal autoboxes, throws ClassCastException rather than narrowing.
            case 9: {
                float f = (Float) obj;
                vector.setR4Array(idx, f);
                return;
            }
            case 10: {
                XmlShort sh = (XmlShort) obj;
                vector.xsetI2Array(idx, sh);
                return;
            }
            // Kinds 11 and 12 need a boxed Short; an Integer such as 7 fails the cast.
            case 11: {
                short sh = (Short) obj;
                vector.setI2Array(idx, sh);
                return;
            }
            case 12: {
                short sh = (Short) obj;
                vector.insertI2(idx, sh);
                return;
            }
            case 13: {
                float f = (Float) obj;
                vector.insertR4(idx, f);
                return;
            }
            case 14: {
                String s = (String) obj;
                vector.setBstrArray(idx, s);
                return;
            }
            case 15: {
                String s = (String) obj;
                vector.insertBstr(idx, s);
                return;
            }
            case 16: {
                XmlUnsignedByte ub = (XmlUnsignedByte) obj;
                vector.xsetUi1Array(idx, ub);
                return;
            }
            // Kinds that unbox to a primitive, like this one, throw NullPointerException on a null
            // value, whereas the String, Calendar and XMLBeans kinds let null through the cast to
            // the vector.
            case 17: {
                boolean bo = (Boolean) obj;
                vector.setBoolArray(idx, bo);
                return;
            }
            case 18: {
                boolean bo = (Boolean) obj;
                vector.insertBool(idx, bo);
                return;
            }
            case 19: {
                XmlLong lo = (XmlLong) obj;
                vector.xsetI8Array(idx, lo);
                return;
            }
            case 20: {
                String s = (String) obj;
                vector.setErrorArray(idx, s);
                return;
            }
            case 21: {
                String s = (String) obj;
                vector.insertError(idx, s);
                return;
            }
            case 22: {
                Calendar cal = (Calendar) obj;
                vector.setDateArray(idx, cal);
                return;
            }
            case 23: {
                Calendar cal = (Calendar) obj;
                vector.insertDate(idx, cal);
                return;
            }
            case 24: {
                XmlBoolean bo = (XmlBoolean) obj;
                vector.xsetBoolArray(idx, bo);
                return;
            }
            case 25: {
                String s = (String) obj;
                vector.setLpstrArray(idx, s);
                return;
            }
            case 26: {
                String s = (String) obj;
                vector.insertLpstr(idx, s);
                return;
            }
            // Ui2 kinds take a boxed Integer and hand an int to the vector; the cast places no
            // limit on the number, so any range check happens inside the vector.
            case 27: {
                int value = (Integer) obj;
                vector.setUi2Array(idx, value);
                return;
            }
            case 28: {
                int value = (Integer) obj;
                vector.insertUi2(idx, value);
                return;
            }
            // Every kind outside 0 to 28 expects an XmlByte and sets the I1 element at the index.
            default: {
                XmlByte b = (XmlByte) obj;
                vector.xsetI1Array(idx, b);
                return;
            }
        }
    }
}
