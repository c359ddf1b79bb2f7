/*
 * Binds the base ad fields first and then the toolbar. unbind clears the base view reference and
 * then the toolbar.
 */
package com.cylavo.dialer.theme.ui.activity;

import butterknife.ButterKnife;

import inteligeen.rocketdial.theme.framered.R;

public class CategoryActivity$$ViewBinder<T extends CategoryActivity> extends BaseAdActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mToolbar = null;
  }
}
