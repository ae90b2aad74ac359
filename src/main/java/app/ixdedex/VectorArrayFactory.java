/*
 * Acts as an IntFunction whose kind, fixed at construction, picks which static helper receives the
 * requested size; the helper's return value goes back unchanged. Kinds 0 to 23 go to helpers on
 * CTVectorImpl, 24 to POIFSDocumentPath, 25 and 26 to CTAuthorsImpl, 27 and 28 to CTCfRuleImpl,
 * and every other kind to CTProtectedRangeImpl. The size is passed through without any check, so
 * the allowed range and the result type rest with each helper.
 */
package app.ixdedex;

import java.util.function.IntFunction;

import org.apache.poi.poifs.filesystem.POIFSDocumentPath;
import org.openxmlformats.schemas.officeDocument.x2006.docPropsVTypes.impl.CTVectorImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTAuthorsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCfRuleImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTProtectedRangeImpl;

/**
 * kind is final and is the only field, so a given instance always calls the same helper.
 */
public final class VectorArrayFactory implements IntFunction {

    // Selects which of the merged behaviours runs
    public final int kind;

    public VectorArrayFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(int size) {
        // Dispatch by kind.
        switch (kind) {
            case 0:
                return CTVectorImpl.N(size);
            case 1:
                return CTVectorImpl.x(size);
            case 2:
                return CTVectorImpl.E(size);
            case 3:
                return CTVectorImpl.K(size);
            case 4:
                return CTVectorImpl.w(size);
            case 5:
                return CTVectorImpl.G(size);
            case 6:
                return CTVectorImpl.z(size);
            case 7:
                return CTVectorImpl.H(size);
            case 8:
                return CTVectorImpl.Q(size);
            case 9:
                return CTVectorImpl.I(size);
            case 10:
                return CTVectorImpl.B(size);
            case 11:
                return CTVectorImpl.A(size);
            case 12:
                return CTVectorImpl.R(size);
            case 13:
                return CTVectorImpl.y(size);
            case 14:
                return CTVectorImpl.D(size);
            case 15:
                return CTVectorImpl.t(size);
            case 16:
                return CTVectorImpl.q(size);
            case 17:
                return CTVectorImpl.s(size);
            case 18:
                return CTVectorImpl.J(size);
            case 19:
                return CTVectorImpl.M(size);
            case 20:
                return CTVectorImpl.L(size);
            case 21:
                return CTVectorImpl.P(size);
            case 22:
                return CTVectorImpl.r(size);
            case 23:
                return CTVectorImpl.O(size);
            case 24:
                return POIFSDocumentPath.b(size);
            case 25:
                return CTAuthorsImpl.q(size);
            case 26:
                return CTAuthorsImpl.r(size);
            case 27:
                return CTCfRuleImpl.r(size);
            case 28:
                return CTCfRuleImpl.q(size);
            // The default catches kind 29 and any value outside 0 to 28, so an unexpected kind
            // such as -1 or 30 still reaches CTProtectedRangeImpl.r instead of throwing here.
            default:
                return CTProtectedRangeImpl.r(size);
        }
    }
}
