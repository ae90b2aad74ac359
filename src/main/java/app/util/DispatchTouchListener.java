/*
 * Stateless touch listener that forwards each touch to SearchView.i for code 0, or to WebDialog.a
 * otherwise, and returns their result.
 */
package app.util;

import android.view.MotionEvent;
import android.view.View;

import com.facebook.internal.WebDialog;
import com.google.android.material.search.SearchView;

public final class DispatchTouchListener implements View.OnTouchListener {
    public final int action;

    public DispatchTouchListener(int i) {
        this.action = i;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The returned boolean tells the framework whether the touch was consumed, so it comes
        // straight from the delegate.
        switch (this.action) {
            case 0:
                return SearchView.i(view, motionEvent);
            default:
                return WebDialog.a(view, motionEvent);
        }
    }
}
