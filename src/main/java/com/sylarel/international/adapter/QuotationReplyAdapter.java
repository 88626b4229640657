/*
 * Binds quotation replies into rows that show store, price, minimum order and description text, an
 * optional strip of reply pictures and a chat button. Missing text fields appear as their label
 * with an empty value, through StrUtils.noNullString. A chat tap hands the reply's store id to the
 * OnItemOptListener registered with setOnItemOptListener. The listener may be set after binding,
 * because the click handler reads the field at tap time.
 */
package com.sylarel.international.adapter;

import android.content.Context;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.sylarel.international.R;
import com.sylarel.international.base.adapter.BaseViewHolder;
import com.sylarel.international.base.adapter.QuickRecyclerAdapter;
import com.sylarel.international.base.model.Picture;
import com.sylarel.international.base.utils.StrUtils;
import com.sylarel.international.model.bean.QuotationReply;
import com.sylarel.international.views.SimpleLargeImageRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * @Description: 报价回复Adapter
 */

public class QuotationReplyAdapter extends QuickRecyclerAdapter<QuotationReply> {

    private OnItemOptListener onItemOptListener = null;

    public QuotationReplyAdapter(Context context) {
        super(context, new int[]{R.layout.ywt_adapter_quotation_reply});
    }

    @Override
    protected void convert(BaseViewHolder holder, final QuotationReply item, int position) {
        // A null item leaves the row's views as they were.
        if (item != null) {
            holder.setText(R.id.tv_store_name, String.format("From: %s", StrUtils.noNullString(item.getSn())))
                    .setText(R.id.tv_price, String.format("Price: %s", StrUtils.noNullString(item.getPr())))
                    .setText(R.id.tv_min_order, String.format("Min Order Quantity: %s", StrUtils.noNullString(item.getMq())))
                    .setText(R.id.tv_reply_desc, StrUtils.noNullString(item.getOriginDs()));
            SimpleLargeImageRecyclerView srvReplyPic = (SimpleLargeImageRecyclerView) holder.getView(R.id.srv_pic);
            List<Picture> picList = item.getPicList();
            if (picList != null && picList.size() > 0) {
                srvReplyPic.setVisibility(View.VISIBLE);
                // The picture strip takes plain strings, so each Picture is reduced to its getP
                // value, in list order.
                List<String> pic = new ArrayList<>();
                for (Picture picture : picList) {
                    pic.add(picture.getP());
                }
                srvReplyPic.addData(pic);
            } else {
                // Without pictures the strip is removed from the layout instead of leaving empty
                // space.
                srvReplyPic.setVisibility(View.GONE);
            }
            // throttleFirst lets the first tap through and drops further taps within the next
            // second, so a double tap opens only one chat.
            RxView.clicks(holder.getView(R.id.tv_chat_now))
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // No call is made when the store id is empty or no listener is
                            // registered.
                            if (StrUtils.isNotEmpty(item.getSid()) && onItemOptListener != null) {
                                onItemOptListener.onChatNow(item.getSid());
                            }
                        }
                    });
        }
    }

    public void setOnItemOptListener(OnItemOptListener listener) {
        this.onItemOptListener = listener;
    }

    public interface OnItemOptListener {
        void onChatNow(String storeId);
    }
}
