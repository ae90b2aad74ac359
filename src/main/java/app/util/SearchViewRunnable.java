/*
 * Runnable that performs one SearchView step chosen by the action code: SearchView.d,
 * SearchView.e, show, or requestFocusAndShowKeyboardIfNeeded. Wrapping the step as a Runnable lets
 * it be posted or scheduled and run later.
 */
package app.util;

import com.google.android.material.search.SearchView;

public final class SearchViewRunnable implements Runnable {
    public final int action;
    public final SearchView searchView;

    public SearchViewRunnable(SearchView searchView, int i) {
        this.action = i;
        this.searchView = searchView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Codes 0 to 2 select the first three steps, and any other code requests focus and shows
        // the keyboard if needed.
        switch (this.action) {
            case 0:
                SearchView.d(this.searchView);
                return;
            case 1:
                SearchView.e(this.searchView);
                return;
            case 2:
                this.searchView.show();
                return;
            default:
                this.searchView.requestFocusAndShowKeyboardIfNeeded();
                return;
        }
    }
}
