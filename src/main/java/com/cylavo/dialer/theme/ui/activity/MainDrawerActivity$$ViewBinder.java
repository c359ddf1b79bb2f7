/*
 * Wires the layout views of a MainDrawerActivity into its fields, after the base binder has bound
 * the ones it inherits, and clears them again on unbind. bind looks up each required view by
 * resource id, casts it to the field's type and stores it. The fab_text view also gets a debounced
 * click listener that calls onApplyTheme. unbind runs the base step first, then nulls the same
 * eight fields so the activity no longer holds its views.
 */
package com.cylavo.dialer.theme.ui.activity;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import inteligeen.rocketdial.theme.framered.R;

public class MainDrawerActivity$$ViewBinder<T extends MainDrawerActivity> extends BaseAdActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Fields declared in BaseAdActivity are bound first, so a failure there stops binding before
    // any field of this class is touched.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is not in the inflated layout rather than returning
    // null; the description string names the field and method in that error.
    view = finder.findRequiredView(source, R.id.fab_text, "field 'mFAB' and method 'onApplyTheme'");
    target.mFAB = finder.castView(view, R.id.fab_text, "field 'mFAB'");
    // The debouncing listener ignores taps that arrive in quick succession, so a burst of taps on
    // the button starts onApplyTheme once instead of showing several ads or dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onApplyTheme();
      }
    });
    // Each remaining field takes the same two steps: a required lookup, then a cast to the field's
    // declared type, which throws if the view in the layout has another class.
    target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'"), R.id.view_pager, "field 'mViewPager'");
    target.mTabLayout = finder.castView(finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'"), R.id.tab_layout, "field 'mTabLayout'");
    target.mDrawerLayout = finder.castView(finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'"), R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mNavigationView = finder.castView(finder.findRequiredView(source, R.id.navigation_view, "field 'mNavigationView'"), R.id.navigation_view, "field 'mNavigationView'");
    target.mProgressBar = finder.castView(finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'"), R.id.progress_bar, "field 'mProgressBar'");
    target.mCoordinatorLayout = finder.castView(finder.findRequiredView(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'"), R.id.coordinator_layout, "field 'mCoordinatorLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only fields are cleared; the click listener set in bind stays on the view, which is
    // discarded with the activity anyway.
    target.mFAB = null;
    target.mToolbar = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mDrawerLayout = null;
    target.mNavigationView = null;
    target.mProgressBar = null;
    target.mCoordinatorLayout = null;
  }
}
