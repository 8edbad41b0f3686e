/*
 * Base RecyclerView adapter that binds a list of items to one layout. onCreateViewHolder inflates
 * layoutResId into a plain ItemViewHolder, links it back to this adapter and wires the row click.
 * onBindViewHolder hands each item to the subclass's convert. Child clicks reach
 * onItemChildClickListener through ItemViewHolder.addOnClickListener, which reads the listener
 * from the adapter.
 */
package com.lorretec;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemAdapter<T, K extends ItemViewHolder> extends RecyclerView.Adapter<K> {
    public interface OnItemChildClickListener {
        void onItemChildClick(ItemAdapter adapter, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(ItemAdapter adapter, View view, int position);
    }

    public final int layoutResId;
    public List<T> items;
    /**
     * Null until the first holder is created, then the parent RecyclerView's context.
     */
    public Context context;
    public OnItemChildClickListener onItemChildClickListener;
    public OnItemClickListener onItemClickListener;

    public ItemAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        // The given list is kept, not copied, and a null list becomes an empty one, so
        // getItemCount never sees null.
        this.items = data == null ? new ArrayList<>() : data;
    }

    public abstract void convert(K helper, T item);

    public List<T> getData() {
        return items;
    }

    public void setNewData(List<T> data) {
        items = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        K holder = (K) new ItemViewHolder(LayoutInflater.from(context).inflate(layoutResId, parent, false));
        holder.adapter = this;
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at click time, so it reflects moves since binding; it can
                // be NO_POSITION (-1) while a layout update is pending.
                onItemClickListener.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        convert(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
