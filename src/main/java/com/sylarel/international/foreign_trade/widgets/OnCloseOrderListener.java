package com.sylarel.international.foreign_trade.widgets;

/**
 * Row actions of a sales order list: delete the sales order, or refund and close the order.
 */
public interface OnCloseOrderListener {
    void onCloseOrderClick(String saleOrderSn);

    void onRefundAndCloseClick(String orderSN);
}
