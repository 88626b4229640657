/*
 * Shows the buyer-center service list: each YwtServiceBean becomes a row with its name and icon. A
 * tap on a row passes the row's position and bean to the listener set through
 * setOnItemClickListener. The divider is hidden on the last row only.
 */
package com.sylarel.international.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.sylarel.international.R;
import com.sylarel.international.base.adapter.BaseViewHolder;
import com.sylarel.international.base.adapter.QuickRecyclerAdapter;
import com.sylarel.international.model.bean.YwtServiceBean;

/**
 * @function:买家中心-我的服务功能列表
 */
public class PurchaserMineServiceAdapter extends QuickRecyclerAdapter<YwtServiceBean> {

    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public PurchaserMineServiceAdapter(Context context) {
        super(context, new int[]{R.layout.item_purchaser_mine_service});
    }

    public void setOnItemClickListener(final OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final YwtServiceBean item, final int position) {
        // Keeps RecyclerView from recycling this holder, so the position captured by the click
        // listener below stays tied to this row's view.
        holder.setIsRecyclable(false);
        holder.setText(R.id.tv_service_name, item.getName());
        ((ImageView) holder.getView(R.id.iv_service_icon)).setImageResource(item.getRes());
        // With 5 items, position 4 is the last and loses its divider; every other row shows it.
        if (getItemCount() - 1 == position) {
            holder.setVisible(R.id.v_line, false);
        } else {
            holder.setVisible(R.id.v_line, true);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, item);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position, YwtServiceBean item);
    }
}
