/*
 * Routes view touches into EbookOutlineFrag's static touch handlers. Kind 0 selects onTopicTouch
 * and any other kind selects onKeyPointTouch.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.melneren.v2.fragment.createPageFrag.EbookOutlineFrag;

public final class EbookOutlineFragTouchListener implements View.OnTouchListener {
    // Selects which fragment callback this instance forwards to.
    public final int kind;
    public final EbookOutlineFrag fragment;

    public EbookOutlineFragTouchListener(EbookOutlineFrag fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The returned flag comes straight from the fragment. Under OnTouchListener, true stops
        // further handling of the event.
        switch (kind) {
            case 0:
                return EbookOutlineFrag.onTopicTouch(this.fragment, view, event);
            default:
                return EbookOutlineFrag.onKeyPointTouch(this.fragment, view, event);
        }
    }
}
