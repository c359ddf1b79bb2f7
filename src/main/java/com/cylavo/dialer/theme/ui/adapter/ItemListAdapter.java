/*
 * Base RecyclerView adapter backed by an in-memory list. Subclasses inflate rows with the shared
 * inflater and read entries through getItem. setItems replaces the whole list and makes every row
 * rebind.
 */
package com.cylavo.dialer.theme.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<I, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final LayoutInflater inflater;
    protected List<I> items = new ArrayList<>();

    public ItemListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<I> items) {
        // The list is kept by reference and not copied, so later edits by the caller are only
        // shown after another notify.
        this.items = items;
        notifyDataSetChanged();
    }

    protected I getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
