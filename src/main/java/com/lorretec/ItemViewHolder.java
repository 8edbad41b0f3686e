/*
 * Row holder that caches child views by id and routes their clicks to the owning adapter's
 * child-click listener.
 */
package com.lorretec;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public final SparseArray<View> views = new SparseArray<>();
    public ItemAdapter adapter;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * A failed lookup stores null, which reads the same as not cached, so that id is searched
     * again on the next call.
     */
    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    /**
     * Routes clicks on these child views to the adapter's OnItemChildClickListener.
     */
    public ItemViewHolder addOnClickListener(int... ids) {
        for (int id : ids) {
            // Each call replaces the view's click listener, so calling this from convert on every
            // bind does not stack listeners. adapter must already be set, as onCreateViewHolder
            // does.
            getView(id).setOnClickListener(v -> {
                if (adapter.onItemChildClickListener != null) {
                    adapter.onItemChildClickListener.onItemChildClick(adapter, v, getAdapterPosition());
                }
            });
        }
        return this;
    }
}
