/*
 * Touch listener that holds one target object and an action code. On each touch, it casts the
 * target to the type that code expects and returns that type's handler result. Most codes route
 * input-field touches of the academic, course and paragraph fragments. Code 0 goes to
 * SearchView.c, and code 4 delegates to a DragStartHelper.
 */
package app.util;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.DragStartHelper;

import com.google.android.material.search.SearchView;
import com.melneren.v2.fragment.aiAcademic.AcademicFrag;
import com.melneren.v2.fragment.aiAcademic.LiteratureFrag;
import com.melneren.v2.fragment.aiAcademic.ResearchPaperFrag;
import com.melneren.v2.fragment.aiCourse.CourseContentFrag;
import com.melneren.v2.fragment.aiCourse.CourseFrag;
import com.melneren.v2.fragment.aiCourse.CourseOutlineFrag;
import com.melneren.v2.fragment.aiCourse.CourseTitleFrag;
import com.melneren.v2.fragment.aiParagraph.ParagraphFrag;
import com.melneren.v2.fragment.aiParagraph.RewriterFrag;

public final class FragmentTouchListener implements View.OnTouchListener {
    public final int action;
    public final Object target;

    /**
     * The object passed must match the action code: for example, code 6 needs a CourseFrag and
     * code 4 a DragStartHelper. A mismatch throws ClassCastException at the first touch rather
     * than here.
     */
    public FragmentTouchListener(Object signInTask, int i) {
        this.action = i;
        this.target = signInTask;
    }


    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Codes 0 to 9 each map to one type, while 10, any higher code and any negative code fall
        // through to RewriterFrag, so a new branch must be added as a case above the default.
        switch (this.action) {
            case 0:
                return SearchView.c((SearchView) this.target, view, motionEvent);
            case 1:
                return AcademicFrag.onInputTouch((AcademicFrag) this.target, view, motionEvent);
            case 2:
                return LiteratureFrag.onInputTouch((LiteratureFrag) this.target, view, motionEvent);
            case 3:
                return ResearchPaperFrag.onInputTouch((ResearchPaperFrag) this.target, view, motionEvent);
            case 4:
                // DragStartHelper's own onTouch decides whether the gesture starts a drag, and its
                // result tells the view whether the touch was consumed.
                return ((DragStartHelper) this.target).onTouch(view, motionEvent);
            case 5:
                return CourseContentFrag.onInputTouch((CourseContentFrag) this.target, view, motionEvent);
            case 6:
                return CourseFrag.onTextInputTouch((CourseFrag) this.target, view, motionEvent);
            case 7:
                return CourseOutlineFrag.onInputTouch((CourseOutlineFrag) this.target, view, motionEvent);
            case 8:
                return CourseTitleFrag.onInputTouch((CourseTitleFrag) this.target, view, motionEvent);
            case 9:
                return ParagraphFrag.onInputTouch((ParagraphFrag) this.target, view, motionEvent);
            default:
                return RewriterFrag.onEditTextTouch((RewriterFrag) this.target, view, motionEvent);
        }
    }
}
