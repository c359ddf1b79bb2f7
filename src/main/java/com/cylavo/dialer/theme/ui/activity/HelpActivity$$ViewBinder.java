/*
 * Binds HelpActivity's toolbar and three help text views and attaches two click handlers: the
 * third help text calls onFAQClick, and the download button calls onDownloadClick. The local view
 * keeps the looked-up third help text, so one lookup serves both its field and its listener. The
 * button is only given a listener and is not stored in a field.
 */
package com.cylavo.dialer.theme.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import inteligeen.rocketdial.theme.framered.R;

public class HelpActivity$$ViewBinder<T extends HelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mHelpView = finder.castView(finder.findRequiredView(source, R.id.help_text, "field 'mHelpView'"), R.id.help_text, "field 'mHelpView'");
    target.mHelpView2 = finder.castView(finder.findRequiredView(source, R.id.help_text2, "field 'mHelpView2'"), R.id.help_text2, "field 'mHelpView2'");
    view = finder.findRequiredView(source, R.id.help_text3, "field 'mHelpView3' and method 'onFAQClick'");
    target.mHelpView3 = finder.castView(view, R.id.help_text3, "field 'mHelpView3'");
    // DebouncingOnClickListener filters taps that repeat in quick succession before it calls
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFAQClick();
      }
    });
    view = finder.findRequiredView(source, R.id.button_download, "method 'onDownloadClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownloadClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the four field references are cleared; the click listeners set in bind stay on their
    // views.
    target.mToolbar = null;
    target.mHelpView = null;
    target.mHelpView2 = null;
    target.mHelpView3 = null;
  }
}
