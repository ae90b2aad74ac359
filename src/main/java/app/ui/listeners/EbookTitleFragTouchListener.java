/*
 * Routes view touches into EbookTitleFrag instance methods. Kind 0 calls onTopicTouch and every
 * other kind calls onKeyPointTouch.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.melneren.v2.fragment.createPageFrag.EbookTitleFrag;

public final class EbookTitleFragTouchListener implements View.OnTouchListener {
    // Selects which fragment callback this instance forwards to.
    public final int kind;
    public final EbookTitleFrag fragment;

    public EbookTitleFragTouchListener(EbookTitleFrag fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The fragment's boolean is returned directly, so it alone decides whether the touch event
        // counts as consumed.
        switch (kind) {
            case 0:
                return this.fragment.onTopicTouch(view, event);
            default:
                return this.fragment.onKeyPointTouch(view, event);
        }
    }
}
