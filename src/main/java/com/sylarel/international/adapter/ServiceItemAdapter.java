/*
 * Shows home service entries as icon-and-label cells, each with an optional side mark chosen by
 * getSideMarkType: none, a red dot, an unread count or a remote image. Icons whose URL ends in
 * .gif play as animated GIFs through Glide, and all other icons load through ImageHelper. Taps are
 * forwarded, with the bound position and item, to the listener set through setOnItemClickListener,
 * if there is one.
 */
package com.sylarel.international.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.sylarel.international.R;
import com.sylarel.international.base.adapter.BaseViewHolder;
import com.sylarel.international.base.adapter.QuickRecyclerAdapter;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.model.response.HomePageConfigV4;

import java.util.Locale;

public class ServiceItemAdapter extends QuickRecyclerAdapter<HomePageConfigV4.ServiceItemBean> {
    /**
     * Optional; while it is null, taps on a cell do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public ServiceItemAdapter(Context context) {
        super(context, R.layout.item_purchaser_home_service);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomePageConfigV4.ServiceItemBean item, final int position) {
        // Marks the holder as not recyclable, so RecyclerView does not reuse it for another
        // position while this flag is set.
        helper.setIsRecyclable(false);
        helper.setText(R.id.tv_service_name, item.getDesc());
        ImageView iconView = helper.getView(R.id.iv_service_icon);
        // Uppercasing with Locale.ROOT makes the extension check case-insensitive whatever the
        // device language; for example, icon.gif and icon.GIF both match.
        if (item.getIcon().toUpperCase(Locale.ROOT).endsWith(".GIF")) {
            Glide.with(mContext).asGif()
                    .load(item.getIcon())
                    .into(iconView);
        } else {
            ImageHelper.loadImage(mContext, item.getIcon(), iconView);
        }
        // Mark type 0 hides both marks, 1 shows the red dot, 2 shows an unread count, and 3 loads
        // an image flag. Any other value leaves both visibilities as they were.
        if (item.getSideMarkType() == 0) {
            helper.setVisible(R.id.tv_service_unread, false)
                    .setVisible(R.id.iv_service_flag, false);
        } else if (item.getSideMarkType() == 1) {
            helper.setVisible(R.id.tv_service_unread, false)
                    .setVisible(R.id.iv_service_flag, true);
            helper.setImageResource(R.id.iv_service_flag, R.drawable.dot_red);
        } else if (item.getSideMarkType() == 2) {
            helper.setVisible(R.id.tv_service_unread, true)
                    .setVisible(R.id.iv_service_flag, false);
            // The text is shown only if it parses to an integer above zero, and the original
            // string is displayed; for example, "3" shows 3 and "03" shows 03, while "0", "-1",
            // empty or non-numeric text hide the count.
            try {
                Integer messageCount = Integer.parseInt(item.getSideMarkValue());
                if (messageCount > 0) {
                    helper.setVisible(R.id.tv_service_unread, true);
                    helper.setText(R.id.tv_service_unread, item.getSideMarkValue());
                } else {
                    helper.setVisible(R.id.tv_service_unread, false);
                }
            } catch (Exception e) {
                helper.setVisible(R.id.tv_service_unread, false);
            }
        } else if (item.getSideMarkType() == 3) {
            helper.setVisible(R.id.tv_service_unread, false)
                    .setVisible(R.id.iv_service_flag, true);
            ImageView imageView = helper.getView(R.id.iv_service_flag);
            // adjustViewBounds lets the flag view resize to keep the loaded image's aspect ratio,
            // and the image is decoded preferring ARGB_8888.
            imageView.setAdjustViewBounds(true);
            Glide.with(mContext)
                    .asBitmap()
                    .load(item.getSideMarkValue())
                    .apply(new RequestOptions()
                                    .format(DecodeFormat.PREFER_ARGB_8888)
                                    .placeholder(0)
                    )
                    .into(imageView);
        }
        // Passes the position captured at bind time, together with the bound item.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, item);
                }
            }
        });
    }

    /**
     * Callback for a tap on a service cell; it receives the bound position and the item.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, HomePageConfigV4.ServiceItemBean bean);
    }
}
