/*
 * Binds sales order rows from SalesSlipData.BillListDTO into item_sales_order. Each row shows the
 * shop name, a status label from getStatusStr, the bill number, order total, date and total
 * quantity. The delete and edit controls are hidden in every row, and the info control opens
 * TradeOrderDetailActivity for the row's billNo.
 */
package com.sylarel.international.foreign_trade.adapter;

import android.app.Activity;
import android.view.View;

import com.sylarel.international.R;
import com.sylarel.international.base.adapter.BaseViewHolder;
import com.sylarel.international.base.adapter.QuickRecyclerHeadFootAdapter;
import com.sylarel.international.foreign_trade.activity.TradeOrderDetailActivity;
import com.sylarel.international.foreign_trade.model.SalesSlipData;
import com.sylarel.international.foreign_trade.widgets.OnCloseOrderListener;

public class PurchaseSalesrOrderAdapter extends QuickRecyclerHeadFootAdapter<SalesSlipData.BillListDTO> {

    private Activity mContext;
    /**
     * Set only by the two-argument constructor and null otherwise.
     */
    private OnCloseOrderListener mOnCloseOrderListener;

    public PurchaseSalesrOrderAdapter(Activity context) {
        super(context, new int[]{R.layout.item_sales_order});
        mContext = context;
    }

    public PurchaseSalesrOrderAdapter(Activity context, OnCloseOrderListener onCloseOrderListener) {
        super(context, new int[]{R.layout.item_sales_order});
        mContext = context;
        mOnCloseOrderListener = onCloseOrderListener;
    }

    /**
     * Codes 0 and 1 both show "to be confirmed". Code 2 means awaiting allocation, 3 means in
     * logistics and customs, 4 means foreign exchange to be settled, 5 means completed and 6 means
     * awaiting payment. Any other code gives an empty label.
     */
    public String getStatusStr(int saleOrderStatus) {
        String statusStr = "";
        switch (saleOrderStatus) {
            case 0:
            case 1:
                statusStr = mContext.getString(R.string.to_be_confirmed);
                break;
            case 2:
                statusStr = "待分配";
                break;
            case 3:
                statusStr = "物流报关中";
                break;
            case 4:
                statusStr = mContext.getString(R.string.foreign_exchange_to_be_settled);
                break;
            case 5:
                statusStr = mContext.getString(R.string.str_completed);
                break;
            case 6:
                statusStr = "待支付";
                break;
        }
        return statusStr;
    }

    @Override
    protected void convert(BaseViewHolder holder, SalesSlipData.BillListDTO item, int position) {
        // Each label prefix is joined directly to its field, so a field holding a null object is
        // shown as the text "null".
        holder
                .setText(R.id.tv_order_shop_name, item.shopNameEn)
                .setText(R.id.tv_order_status, getStatusStr(item.saleOrderStatus))
                .setText(R.id.tv_bill_numb, mContext.getString(R.string.sales_order_no) + item.externalBillNo)
                .setText(R.id.tv_price, mContext.getString(R.string.total_order) + item.totalOrder)
                .setText(R.id.tv_date, item.createTime)
                .setText(R.id.tv_num, mContext.getString(R.string.total_quantity) +item.goodsTotalNum);
        // This list never offers delete or edit, so both controls are hidden on every bind.
        holder.getView(R.id.tv_delete).setVisibility(View.GONE);
        holder.getView(R.id.tv_edit).setVisibility(View.GONE);
        holder.getView(R.id.tv_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen is opened with billNo, not the externalBillNo shown in the
                // row.
                TradeOrderDetailActivity.start(mContext, item.billNo);
            }
        });

    }
}
