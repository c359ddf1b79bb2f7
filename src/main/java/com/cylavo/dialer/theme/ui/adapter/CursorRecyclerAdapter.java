package com.cylavo.dialer.theme.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

/**
 * A RecyclerView adapter over the rows of a cursor. The cursor's owner (a loader) closes it.
 */
public abstract class CursorRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final LayoutInflater inflater;

    protected Cursor cursor;

    public CursorRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void swapCursor(Cursor newCursor) {
        cursor = newCursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }
}
