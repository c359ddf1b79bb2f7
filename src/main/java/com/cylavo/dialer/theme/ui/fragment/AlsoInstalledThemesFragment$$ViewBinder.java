/*
 * Adds to the base fragment binder. After the list, empty view and progress bar are bound, it
 * reads the native ad unit id string from the context's resources into mNativeAdId. unbind adds
 * nothing to the base.
 */
package com.cylavo.dialer.theme.ui.fragment;

import inteligeen.rocketdial.theme.framered.R;

public class AlsoInstalledThemesFragment$$ViewBinder<T extends com.cylavo.dialer.theme.ui.fragment.AlsoInstalledThemesFragment> extends com.cylavo.dialer.theme.ui.fragment.BaseThemesFragment$$ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        target.mNativeAdId = finder.getContext(source).getResources().getString(R.string.mopub_native_scroll_id);
    }

    @Override public void unbind(T target) {
        super.unbind(target);

    }
}
