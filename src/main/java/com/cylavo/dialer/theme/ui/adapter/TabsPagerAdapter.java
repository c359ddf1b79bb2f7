/*
 * Supplies the pages of a tabbed pager. A built-in all-categories tab sits at index 0, and the
 * tabs passed to setTabs follow it. getItem builds a CategoriesFragment for any tab whose id
 * equals allCategoryId, and a MainThemesFragment for the others. getCount and getPageTitle read
 * the same list.
 */
package com.cylavo.dialer.theme.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cylavo.dialer.theme.model.TabInfo;
import com.cylavo.dialer.theme.util.CollectionUtils;
import com.cylavo.dialer.theme.ui.fragment.CategoriesFragment;
import com.cylavo.dialer.theme.ui.fragment.MainThemesFragment;

import inteligeen.rocketdial.theme.framered.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TabsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Marker id of the built-in category tab; isCategoryTab compares tab ids against it with
     * equals.
     */
    public static String allCategoryId = "-1";
    private List<TabInfo> tabs = new ArrayList<>();
    private final TabInfo categoryTab;

    public TabsPagerAdapter(Context context, FragmentManager fmgr) {
        super(fmgr);
        // Built once from the context's string. The same instance is put back at the head of the
        // list on every setTabs.
        categoryTab = new TabInfo()
                .setEnabled(true)
                .setSelected(false)
                .setId(allCategoryId)
                .setTitle(context.getString(R.string.pager_item_category));
        tabs.add(categoryTab);
    }

    public TabsPagerAdapter setTabs(List<TabInfo> newTabs) {
        // Clearing and then re-adding categoryTab keeps it at index 0. For example, setTabs with
        // two tabs gives a count of 3, with the category tab first.
        tabs.clear();
        tabs.add(categoryTab);
        tabs.addAll(newTabs);
        notifyDataSetChanged();
        return this;
    }

    public List<TabInfo> getTabs() {
        // Callers get a read-only view; trying to change it throws UnsupportedOperationException.
        return Collections.unmodifiableList(tabs);
    }

    public boolean isCategoryTab(int position) {
        TabInfo tab = getTab(position);
        return allCategoryId.equals(tab.getId());
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it has no fragment for that position yet,
        // so each page's fragment is created here.
        if (isCategoryTab(position))
            return new CategoriesFragment();
        else
            return MainThemesFragment.newTabInstance(getTab(position));
    }

    public TabInfo getTab(int position) {
        if (CollectionUtils.isEmpty(tabs))
            throw new IllegalArgumentException("No parse tabs for position = " + position);
        // A position outside the list throws IndexOutOfBoundsException from get.
        return tabs.get(position);
    }

    @Override
    public int getCount() {
        return tabs != null ? tabs.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTab(position).getTitle();
    }
}
