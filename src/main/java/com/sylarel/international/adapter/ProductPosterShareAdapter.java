/*
 * Shows share targets as cells with an icon and a label; the list and the tap reporting come from
 * ClickListAdapter.
 */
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

/**
 * Grid of share targets (icon and label) on the poster and share-link screens; a tap reports the
 * item's position.
 */
public class ProductPosterShareAdapter extends ClickListAdapter<ProductPosterShare, ProductPosterShareAdapter.ViewHolder> {

    public ProductPosterShareAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the item layout's own layout parameters
        // apply and RecyclerView adds the view itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_product_poster_share, parent, false));
    }

    @Override
    protected void bindItem(ViewHolder holder, ProductPosterShare item) {
        // getRes() is used directly as a drawable resource id.
        holder.icon.setImageResource(item.getRes());
        holder.name.setText(item.getName());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, not on every bind.
            icon = (ImageView) itemView.findViewById(R.id.iv_product_poster_share);
            name = (TextView) itemView.findViewById(R.id.tv_product_poster_share);
        }
    }
}
