/*
 * Fills a CategoriesFragment's three view fields from its inflated layout and its native ad unit
 * id from string resources, then clears the view fields in unbind. bind must run after the layout
 * exists, and unbind leaves mNativeAdId set.
 */
package com.cylavo.dialer.theme.ui.fragment;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import inteligeen.rocketdial.theme.framered.R;

// Generated code from Butter Knife. Do not modify!
public class CategoriesFragment$$ViewBinder<T extends CategoriesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    // The ad unit id is read from resources through the context reached from source, not from the
    // view tree.
    target.mNativeAdId = finder.getContext(source).getResources().getString(R.string.mopub_native_scroll_id);
  }

  /**
   * Only the view references are dropped, since the string holds no view.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mProgressBar = null;
  }
}
