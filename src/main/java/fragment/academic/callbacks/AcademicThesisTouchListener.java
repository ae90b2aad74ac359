/*
 * One touch listener serves two AcademicThesisFrag views, chosen by kind. Kind 0 goes to
 * onTopicTouch and any other value goes to onKeyPointTouch, and the handler's boolean is returned
 * unchanged to report whether the touch was consumed.
 */
package fragment.academic.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.melneren.v2.fragment.aiAcademic.AcademicThesisFrag;

public final class AcademicThesisTouchListener implements View.OnTouchListener {
    /**
     * Kept so that the fragment's static handlers receive the instance they act on.
     */
    public final AcademicThesisFrag fragment;
    public final int kind;

    public AcademicThesisTouchListener(AcademicThesisFrag fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }


    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.kind) {
            case 0: {
                return AcademicThesisFrag.onTopicTouch(fragment, v, event);
            }
            default: {
                return AcademicThesisFrag.onKeyPointTouch(fragment, v, event);
            }
        }
    }
}
