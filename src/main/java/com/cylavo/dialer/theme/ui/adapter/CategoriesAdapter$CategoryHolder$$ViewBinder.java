/*
 * Connects a category row's views to its holder. bind looks up the image and title views by id in
 * the source and stores them in the holder's fields. unbind clears both fields, so the holder no
 * longer points at any view.
 */
package com.cylavo.dialer.theme.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import inteligeen.rocketdial.theme.framered.R;

public class CategoriesAdapter$CategoryHolder$$ViewBinder<T extends com.cylavo.dialer.theme.ui.adapter.CategoriesAdapter.CategoryHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Both lookups are required, so a row layout without either id fails during bind, and the
        // quoted field name appears in the error.
        view = finder.findRequiredView(source, R.id.solution_image, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.solution_image, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.solution_title, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.solution_title, "field 'titleView'");
    }

    @Override public void unbind(T target) {
        target.imageView = null;
        target.titleView = null;
    }
}
