/*
 * Passes each of the four drawer events unchanged to an ActionBarDrawerToggle. The toggle's icon
 * therefore follows a slide as it happens, not only when the drawer is fully open or closed.
 */
package com.cylavo.dialer.theme.ui.widget;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

/**
 * Hands each drawer event to the toggle, so the toolbar's drawer icon follows the drawer.
 */
public final class DrawerToggleListener implements DrawerLayout.DrawerListener {

    /**
     * Supplied by the caller; this listener only forwards to it and never changes its state.
     */
    private final ActionBarDrawerToggle toggle;

    public DrawerToggleListener(ActionBarDrawerToggle toggle) {
        this.toggle = toggle;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        toggle.onDrawerSlide(drawerView, slideOffset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        toggle.onDrawerOpened(drawerView);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        toggle.onDrawerClosed(drawerView);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        toggle.onDrawerStateChanged(newState);
    }
}
