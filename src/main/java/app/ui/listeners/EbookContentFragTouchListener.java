/*
 * Routes touch events from two views into EbookContentFrag's static handlers. Kind 0 picks
 * onTopicTouch and any other value picks onKeyPointTouch.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.melneren.v2.fragment.createPageFrag.EbookContentFrag;

public final class EbookContentFragTouchListener implements View.OnTouchListener {
    // Selects which fragment callback this instance forwards to.
    public final int kind;
    public final EbookContentFrag fragment;

    public EbookContentFragTouchListener(EbookContentFrag fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The handler's return value decides whether Android treats the touch as consumed, so it
        // is passed back untouched.
        switch (kind) {
            case 0:
                return EbookContentFrag.onTopicTouch(this.fragment, view, event);
            default:
                return EbookContentFrag.onKeyPointTouch(this.fragment, view, event);
        }
    }
}
