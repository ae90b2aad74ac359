/*
 * Lets one listener class serve two views of AcademicProposalFrag. Kind 0 sends each touch to
 * onTopicTouch and any other kind sends it to onKeyPointTouch, and the handler's boolean is
 * returned to tell Android whether the event was consumed.
 */
package fragment.academic.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.melneren.v2.fragment.aiAcademic.AcademicProposalFrag;

public final class AcademicProposalTouchListener implements View.OnTouchListener {
    public final AcademicProposalFrag fragment;
    public final int kind;

    public AcademicProposalTouchListener(AcademicProposalFrag fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }


    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Any kind other than 0, negative values included, reaches the key-point handler.
        switch (this.kind) {
            case 0: {
                return AcademicProposalFrag.onTopicTouch(fragment, view, event);
            }
            default: {
                return AcademicProposalFrag.onKeyPointTouch(fragment, view, event);
            }
        }
    }
}
