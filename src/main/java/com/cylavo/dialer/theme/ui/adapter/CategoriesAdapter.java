/*
 * Shows categories from a cursor as RecyclerView rows, one row per cursor row. onCreateViewHolder
 * inflates item_category into a CategoryHolder. onBindViewHolder moves the cursor to the position
 * and reads the id, name and image URL by column index. It then loads the image through Glide,
 * tied to the fragment, and installs a click handler that passes the id and title to the current
 * listener. The listener starts as a no-op, so clicks before setListener do nothing.
 */
package com.cylavo.dialer.theme.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import inteligeen.rocketdial.theme.framered.R;

public final class CategoriesAdapter extends CursorRecyclerAdapter {

    private final Fragment fragment;

    /**
     * Because the default is the no-op listener, onClick can call listener without first checking
     * it.
     */
    private OnCategoryClickListener listener = OnCategoryClickListener.noOpListener;

    public interface CategoryColumns {
        /**
         * bindCategory reads columns by index: 0 is the id, 1 is the name and 2 is the image URL.
         * The fourth column is never read here.
         */
        String[] columns = new String[]{"category_id", "category_name", "category_image_url", "category_order"};
    }

    public CategoriesAdapter(Fragment fragment) {
        // The fragment's activity gives the parent its context. The fragment itself is kept so
        // that Glide requests follow the fragment's lifecycle.
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    public CategoriesAdapter setListener(OnCategoryClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(String id, String title);

        OnCategoryClickListener noOpListener = new OnCategoryClickListener() {
            @Override
            public void onCategoryClick(String id, String title) {
                // No op
            }
        };
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.solution_image)
        ImageView imageView;

        @Bind(R.id.solution_title)
        TextView titleView;

        public CategoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always holds, because createCategoryHolder is the only source of holders and
        // returns only CategoryHolder.
        bindCategory((CategoryHolder) holder, position);
    }

    public CategoryHolder createCategoryHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_category, parent, false);
        return new CategoryHolder(v);
    }

    public void bindCategory(final CategoryHolder holder, int position) {
        // The cursor is shared by all rows, so it must be repositioned on every bind before the
        // column reads below.
        cursor.moveToPosition(position);
        final String title = cursor.getString(1);
        holder.titleView.setText(title);

        final String imageUrl = cursor.getString(2);
        // Shows the placeholder while loading and the error drawable if the load fails, and
        // center-crops the result into the image view.
        Glide.with(fragment).load(imageUrl).centerCrop().placeholder(R.drawable.glide_placeholder).error(R.drawable.glide_error).into(holder.imageView);

        final String id = cursor.getString(0);

        // A recycled holder gets a new listener here that replaces the old one, so the captured id
        // and title always belong to the row now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a later setListener takes effect on
                // rows that are already bound.
                listener.onCategoryClick(id, title);
            }
        });
    }
}
