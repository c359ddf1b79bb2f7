/*
 * Runs the parent binder first, then sets a MainThemesFragment's native ad unit id from string
 * resources, while unbind only defers to the parent because the string holds no view.
 */
package com.cylavo.dialer.theme.ui.fragment;

import butterknife.ButterKnife;

import inteligeen.rocketdial.theme.framered.R;

// Generated code from Butter Knife. Do not modify!
public class MainThemesFragment$$ViewBinder<T extends MainThemesFragment> extends BaseThemesFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    target.mNativeAdId = finder.getContext(source).getResources().getString(R.string.mopub_native_scroll_id);
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
