/*
 * Groups integer status codes for three kinds of order list. The buyer and seller sets share the
 * values 0 to 8 and differ only in the name used for 5. The third set gives its codes different
 * stages, so a code has to be read against the set it came from.
 */
package com.sylarel.international.foreign_trade.model;

public interface OrderStatus {

    interface BuyerOrderStatus {
        int ALL = 0;
        //待确认
        int WAIT_CONFIRM = 1;
        //待付款
        int WAIT_PAY = 2;
        //待发货
        int WAIT_DELIVERY = 3;
        //待处理
        int REFUNDING = 4;
        //待收货
        int WAIT_RECEIVE = 5;
        //待评价
        int WAIT_EVALUATE = 6;
        //已完成
        int COMPLETE = 7;
        //已关闭
        int CLOSE = 8;
    }

    /**
     * Same numbers as BuyerOrderStatus, except that code 5 is named DELIVERED instead of
     * WAIT_RECEIVE.
     */
    interface SellerOrderStatus {
        int ALL = 0;
        //待确认
        int WAIT_CONFIRM = 1;
        //待付款
        int WAIT_PAY = 2;
        //待发货
        int WAIT_DELIVERY = 3;
        //待处理
        int REFUNDING = 4;
        //待收货
        int DELIVERED = 5;
        //待评价
        int WAIT_EVALUATE = 6;
        //已完成
        int COMPLETE = 7;
        //已关闭
        int CLOSE = 8;
    }

    /**
     * Codes 1 to 6 here mean different stages from the other two sets. For example, 2 is awaiting
     * distribution here but awaiting payment in the buyer set.
     */
    interface SelersOrderStatus {
        int ALL = 0;
        //待对方确认
        int WAIT_CONFIRM = 1;
        //待商品配货
        int WAIT_DISTRIBUTION = 2;
        //待商品入库
        int WAIT_WAREHOUSING = 3;
        //待买家结束
        int WAIT_END = 4;
        //已完成
        int COMPLETE = 5;
        /**
         * WAIT_PAY comes after COMPLETE numerically, so these codes do not follow the order of
         * stages.
         */
        int WAIT_PAY = 6;
    }
}
