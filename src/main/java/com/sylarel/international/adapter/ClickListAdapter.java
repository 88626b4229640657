/*
 * Base RecyclerView adapter that keeps its own list, replaced whole by replaceAll, and reports
 * item taps by position to one optional listener. Subclasses create the holders and fill them in
 * bindItem; onBindViewHolder binds the item and sets the tap handler.
 */
package com.sylarel.international.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a replaceable list whose item taps are reported by position; the
 * base of the picture grids (ImageCombinationAdapter) and the share-target grid (ProductPosterShareAdapter).
 */
public abstract class ClickListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    protected final Context mContext;
    private final List<T> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    protected ClickListAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list empties the adapter. The caller's elements are copied into mData, so later
     * changes to the caller's list are not seen until the next replaceAll.
     */
    public void replaceAll(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Shows item in the holder's views. */
    protected abstract void bindItem(VH holder, T item);

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        bindItem(holder, mData.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the item is tapped, not at bind time, so it follows
                // moves; it is RecyclerView.NO_POSITION (-1) if the item has left the adapter.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
