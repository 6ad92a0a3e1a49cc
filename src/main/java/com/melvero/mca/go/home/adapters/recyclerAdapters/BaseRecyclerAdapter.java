package com.melvero.mca.go.home.adapters.recyclerAdapters;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row of covers of one width: holds the row's items and inflates their views.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final int coverWidth;
    private final List<T> items = new ArrayList<>();

    public BaseRecyclerAdapter(Context context, int coverWidth) {
        this.context = context;
        this.coverWidth = coverWidth;
    }

    protected View getReturnView(@LayoutRes int layout, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }

    /**
     * The item at a position; null past the end of the row.
     */
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    /**
     * The row shows these items now; null empties it.
     */
    public void updateModel(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
