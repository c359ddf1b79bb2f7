/*
 * Lists the themes of one category under the inherited ad area. The category id and title come
 * from intent extras, and the list is a MainThemesFragment created for that id.
 */
package com.cylavo.dialer.theme.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;

import com.cylavo.dialer.theme.ui.fragment.MainThemesFragment;

import inteligeen.rocketdial.theme.framered.R;

public final class CategoryActivity extends BaseAdActivity {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected String getBannerAdId() {
        // BaseAdActivity.reloadAds uses this id when the main ad type is banner.
        return getString(R.string.mopub_banner_id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category);

        final String catId = getIntent().getStringExtra("inteligeen.rocketdial.theme.framered.extras.CATEGORY_ID");
        // A missing id stops creation with an exception before the action bar is set up. A missing
        // name only leaves the title null.
        if(catId == null) throw new IllegalArgumentException("Category extra must not be null");

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final String catName = getIntent().getStringExtra("inteligeen.rocketdial.theme.framered.extras.CATEGORY_NAME");
        getSupportActionBar().setTitle(catName);

        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, so no new instance is placed over it.
        if(savedInstanceState == null) {
            final MainThemesFragment themes = MainThemesFragment.newCategoryInstance(catId);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, themes)
                    .commit();
        }
    }
}
