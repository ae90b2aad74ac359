/*
 * Exposes one element accessor of a CTVectorImpl as a Function from an Integer index to a result,
 * with kind choosing the typed accessor. Some kinds read an existing element as a plain value
 * (get...Array), some read it as its XMLBeans typed object (xget...Array), and some insert a new
 * typed element at that index and return it. Each call goes straight to the vector, so reads
 * reflect its current contents and the insert kinds change it.
 */
package app.ixdedex;

import java.util.function.Function;

import org.openxmlformats.schemas.officeDocument.x2006.docPropsVTypes.impl.CTVectorImpl;

public final class VectorGetterFunction implements Function {

    public final CTVectorImpl vector;

    // Selects which of the merged behaviours runs
    public final int kind;

    public VectorGetterFunction(CTVectorImpl vector, int kind) {
        this.kind = kind;
        this.vector = vector;
    }

    @Override
    public final Object apply(Object n) {
        // Dispatch by kind.
        int idx = (Integer) n;
        switch (kind) {
            case 0:  return vector.xgetLpwstrArray(idx);
            case 1:  return vector.xgetUi2Array(idx);
            case 2:  return vector.insertNewUi2(idx);
            case 3:  return vector.getLpwstrArray(idx);
            case 4:  return vector.getFiletimeArray(idx);
            case 5:  return vector.xgetDateArray(idx);
            case 6:  return vector.insertNewDate(idx);
            case 7:  return vector.getR4Array(idx);
            case 8:  return vector.getClsidArray(idx);
            case 9:  return vector.xgetClsidArray(idx);
            case 10: return vector.insertNewClsid(idx);
            case 11: return vector.xgetI2Array(idx);
            case 12: return vector.insertNewI2(idx);
            case 13: return vector.getI2Array(idx);
            case 14: return vector.getBstrArray(idx);
            case 15: return vector.xgetUi1Array(idx);
            case 16: return vector.insertNewUi1(idx);
            case 17: return vector.getBoolArray(idx);
            case 18: return vector.xgetI8Array(idx);
            case 19: return vector.insertNewI8(idx);
            case 20: return vector.getErrorArray(idx);
            case 21: return vector.xgetCyArray(idx);
            case 22: return vector.insertNewCy(idx);
            case 23: return vector.getDateArray(idx);
            case 24: return vector.xgetBoolArray(idx);
            case 25: return vector.xgetI1Array(idx);
            case 26: return vector.insertNewBool(idx);
            case 27: return vector.getLpstrArray(idx);
            case 28: return vector.getUi2Array(idx);
            // Any kind outside 0 to 28 reads the Ui4 element at the index.
            default: return vector.getUi4Array(idx);
        }
    }
}
