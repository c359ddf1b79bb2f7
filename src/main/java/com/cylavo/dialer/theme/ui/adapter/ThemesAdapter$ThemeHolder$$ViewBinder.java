/*
 * Connects a theme cell's views to its holder. The image is looked up as a required view and the
 * title as an optional one, so layouts without a title still bind. unbind clears both fields.
 */
package com.cylavo.dialer.theme.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import inteligeen.rocketdial.theme.framered.R;

public class ThemesAdapter$ThemeHolder$$ViewBinder<T extends com.cylavo.dialer.theme.ui.adapter.ThemesAdapter.ThemeHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.theme_image, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.theme_image, "field 'imageView'");
        // findOptionalView gives null when the id is missing, which leaves titleView null;
        // bindTheme checks for that before setting text.
        view = finder.findOptionalView(source, R.id.theme_title, null);
        target.titleView = finder.castView(view, R.id.theme_title, "field 'titleView'");
    }

    @Override public void unbind(T target) {
        target.imageView = null;
        target.titleView = null;
    }
}
