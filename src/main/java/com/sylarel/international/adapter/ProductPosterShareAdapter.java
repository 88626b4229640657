package com.sylarel.international.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.international.R;
import com.sylarel.international.model.response.ProductPosterShare;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of share targets (icon and label) on the poster and share-link screens; a tap reports the
 * item's position.
 */
public class ProductPosterShareAdapter extends RecyclerView.Adapter<ProductPosterShareAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context mContext;
    private final List<ProductPosterShare> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public ProductPosterShareAdapter(Context context) {
        mContext = context;
    }

    public void replaceAll(List<ProductPosterShare> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_product_poster_share, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ProductPosterShare item = mData.get(position);
        holder.icon.setImageResource(item.getRes());
        holder.name.setText(item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_product_poster_share);
            name = (TextView) itemView.findViewById(R.id.tv_product_poster_share);
        }
    }
}
