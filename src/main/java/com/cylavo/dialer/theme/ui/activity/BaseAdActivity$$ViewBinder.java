/*
 * Binds BaseAdActivity's required ad container view and reads the native ad unit id string from
 * the source context's resources.
 */
package com.cylavo.dialer.theme.ui.activity;

import butterknife.ButterKnife;

import inteligeen.rocketdial.theme.framered.R;

public class BaseAdActivity$$ViewBinder<T extends BaseAdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mAdContainer = finder.castView(finder.findRequiredView(source, R.id.ad_container, "field 'mAdContainer'"), R.id.ad_container, "field 'mAdContainer'");
    // Only the view field is reset in unbind; this string keeps its value.
    target.mNativeAdId = finder.getContext(source).getResources().getString(R.string.mopub_native_static_id);
  }

  @Override
  public void unbind(T target) {
    target.mAdContainer = null;
  }
}
