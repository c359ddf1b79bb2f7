/*
 * Binds ThemeDetailActivity's toolbar and image fields and sends clicks on the image and the
 * download button to openThemeUrl, after the parent binder has handled the inherited bindings.
 * unbind clears the two fields after the parent unbinds.
 */
package com.cylavo.dialer.theme.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import inteligeen.rocketdial.theme.framered.R;

public class ThemeDetailActivity$$ViewBinder<T extends ThemeDetailActivity> extends BaseAdActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binding runs first so inherited fields are set before this class's own
        // fields.
        super.bind(finder, target, source);

        View view;
        // A required view: the text names the field for the error raised when the layout lacks
        // this id.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.theme_image, "field 'mImageView' and method 'openThemeUrl'");
        target.mImageView = finder.castView(view, R.id.theme_image, "field 'mImageView'");
        // The debouncing listener ignores rapid repeat clicks, so one tap opens the store once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.openThemeUrl();
            }
        });
        // The download button is bound only for its click; no field keeps it.
        view = finder.findRequiredView(source, R.id.fab_download, "method 'openThemeUrl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.openThemeUrl();
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);
        target.mToolbar = null;
        target.mImageView = null;
    }
}
