/*
 * Binds the shared theme-list views. The recycler, empty text and progress bar are each looked up
 * as required views by id and cast into the fragment's fields, and unbind sets all three to null.
 * Subclass binders call this bind first and then add their own fields.
 */
package com.cylavo.dialer.theme.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import inteligeen.rocketdial.theme.framered.R;

public class BaseThemesFragment$$ViewBinder<T extends com.cylavo.dialer.theme.ui.fragment.BaseThemesFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Because all three lookups are required, every subclass layout must include
        // recycler_view, empty_view and progress_bar, or binding fails.
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
        target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    }

    @Override public void unbind(T target) {
        target.mRecyclerView = null;
        target.mEmptyView = null;
        target.mProgressBar = null;
    }
}
