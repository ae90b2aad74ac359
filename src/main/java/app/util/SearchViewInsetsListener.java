/*
 * Applies window insets to a SearchView through two listener interfaces: the androidx one and
 * Material's ViewUtils variant, which also receives a RelativePadding. Both forward the stored
 * search view and their arguments to static SearchView helpers and return the insets those
 * produce.
 */
package app.util;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.internal.ViewUtils;
import com.google.android.material.search.SearchView;

public final class SearchViewInsetsListener implements ViewUtils.OnApplyWindowInsetsListener, OnApplyWindowInsetsListener {
    public final SearchView searchView;

    public SearchViewInsetsListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return SearchView.h(this.searchView, view, windowInsetsCompat);
    }

    @Override // com.google.android.material.internal.ViewUtils.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat, ViewUtils.RelativePadding relativePadding) {
        // This overload also passes the RelativePadding on to SearchView.g, which is the only
        // difference from the androidx overload.
        return SearchView.g(this.searchView, view, windowInsetsCompat, relativePadding);
    }
}
