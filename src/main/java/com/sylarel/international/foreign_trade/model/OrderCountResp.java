/*
 * Holds per-stage order counts for one response: delivered, awaiting delivery, refunds, awaiting
 * evaluation, awaiting confirmation and awaiting payment. It is plain getters and setters with no
 * logic.
 */
package com.sylarel.international.foreign_trade.model;

/**
 * Every count is stored as a String, so code that compares or adds counts must parse them first
 * and handle a null count that was never set.
 */
public class OrderCountResp {
    private String deliverCount;
    //待发货数量
    private String waitDeliverCount;
    //退款单数量
    private String refundCount;
    //待评价数量
    private String waitEvaluateCount;
    private String waitConfirmCount;
    private String waitPayCount;

    public String getWaitConfirmCount() {
        return waitConfirmCount;
    }

    public void setWaitConfirmCount(String waitConfirmCount) {
        this.waitConfirmCount = waitConfirmCount;
    }

    public String getWaitPayCount() {
        return waitPayCount;
    }

    public void setWaitPayCount(String waitPayCount) {
        this.waitPayCount = waitPayCount;
    }

    public String getWaitDeliverCount() {
        return waitDeliverCount;
    }

    public void setWaitDeliverCount(String waitDeliverCount) {
        this.waitDeliverCount = waitDeliverCount;
    }

    public String getDeliverCount() {
        return deliverCount;
    }

    public void setDeliverCount(String deliverCount) {
        this.deliverCount = deliverCount;
    }

    public String getRefundCount() {
        return refundCount;
    }

    public void setRefundCount(String refundCount) {
        this.refundCount = refundCount;
    }

    public String getWaitEvaluateCount() {
        return waitEvaluateCount;
    }

    public void setWaitEvaluateCount(String waitEvaluateCount) {
        this.waitEvaluateCount = waitEvaluateCount;
    }
}
