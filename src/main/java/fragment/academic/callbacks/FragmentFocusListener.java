/*
 * Shares one focus-change listener type across three fragments, choosing by kind. Kind 0 calls
 * AcademicFrag, kind 1 calls LiteratureFrag and any other value calls ResearchPaperFrag, each
 * receiving the view and its new focus state.
 */
package fragment.academic.callbacks;

import android.view.View;

import com.melneren.v2.fragment.aiAcademic.AcademicFrag;
import com.melneren.v2.fragment.aiAcademic.LiteratureFrag;
import com.melneren.v2.fragment.aiAcademic.ResearchPaperFrag;

public final class FragmentFocusListener implements View.OnFocusChangeListener {
    /**
     * No fragment is stored because every handler called here is static and takes only the view
     * and the focus flag.
     */
    public final int kind;

    public FragmentFocusListener(int kind) {
        this.kind = kind;
    }


    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (this.kind) {
            case 0: {
                AcademicFrag.onEditTextFocusChanged(v, hasFocus);
                break;
            }
            case 1: {
                LiteratureFrag.onEditTextFocusChanged(v, hasFocus);
                break;
            }
            // This arm needs no break because it is the last one in the switch.
            default: {
                ResearchPaperFrag.handleEditTextFocus(v, hasFocus);
            }
        }
    }
}
