/*
 * Lists ThemeInfo items in a RecyclerView as full or compact cells. The display mode chooses the
 * layout when a holder is created. bindTheme sets the title only when the layout has one and loads
 * the icon URL through a Glide request manager tied to the fragment. Clicks pass the theme's name
 * and package name to the current listener, which starts as a no-op.
 */
package com.cylavo.dialer.theme.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.cylavo.dialer.theme.model.ThemeInfo;

import inteligeen.rocketdial.theme.framered.R;

public final class ThemesAdapter extends ItemListAdapter<ThemeInfo, ThemesAdapter.ThemeHolder> {

    /**
     * createThemeHolder compares against FULL only, so any other value, COMPACT included, gets the
     * compact layout.
     */
    public static final int DISPLAY_MODE_FULL = 1;
    public static final int DISPLAY_MODE_COMPACT = 2;

    private int displayMode = DISPLAY_MODE_FULL;
    private final RequestManager imageLoader;

    private OnThemeClickListener listener = OnThemeClickListener.noOpListener;

    public interface OnThemeClickListener {
        void onThemeClick(String themeName, String themePackageName);

        OnThemeClickListener noOpListener = new OnThemeClickListener() {
            @Override
            public void onThemeClick(String themeName, String themePackageName) {
                // No op
            }
        };
    }

    public ThemesAdapter(Fragment fragment) {
        super(fragment.getActivity());
        // One request manager is created per adapter and reused for every row's image load.
        imageLoader = Glide.with(fragment);
    }

    public ThemesAdapter setListener(OnThemeClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Only holders created after this call are affected, because existing holders keep their
     * inflated layout. For this reason AlsoInstalledThemesFragment sets the mode in onCreate,
     * before any holder exists.
     */
    public ThemesAdapter setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        return this;
    }

    static class ThemeHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.theme_image)
        ImageView imageView;

        /**
         * Marked nullable because the binder looks this view up as optional and leaves it null
         * when the layout lacks theme_title.
         */
        @Nullable
        @Bind(R.id.theme_title)
        TextView titleView;

        public ThemeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createThemeHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final ThemeHolder holder, int position) {
        bindTheme(holder, position);
    }

    public ThemeHolder createThemeHolder(ViewGroup parent, int viewType) {
        // For example, mode 1 inflates item_theme_full, and mode 2 or any other value inflates
        // item_theme_compact.
        int layoutId = displayMode == DISPLAY_MODE_FULL ?
                R.layout.item_theme_full : R.layout.item_theme_compact;
        View v = inflater.inflate(layoutId, parent, false);
        return new ThemeHolder(v);
    }

    public void bindTheme(final ThemeHolder holder, int position) {
        final ThemeInfo theme = getItem(position);

        final String title = theme.getName();
        // Compact cells may have no title view, so the text is set only when the view was found.
        if (holder.titleView != null) holder.titleView.setText(title);

        final String imageUrl = theme.getIconUrl();
        // Shows the placeholder while loading and the error drawable on failure, center-cropped
        // into the cell.
        imageLoader.load(imageUrl).centerCrop().placeholder(R.drawable.glide_placeholder).error(R.drawable.glide_error).into(holder.imageView);

        final String packageName = theme.getPackageName();

        // Setting the listener on each bind replaces the one from the holder's previous row, so
        // the captured name and package always match this item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onThemeClick(title, packageName);
            }
        });
    }
}
