/*
 * Read-only bean for one sales order: status, bill numbers, contact and time, pictures and remarks
 * from each side, and the pages of the sales slip.
 */
package com.sylarel.international.base.model.response;

import java.util.List;

/**
 * Detail of a foreign-trade sales order.
 */
public class SaleOrderDetail {
    /** -1 closed, 1 to upload, 3 to confirm, 4 confirmed, 5 refunded (see TradeOrderDetailActivity) */
    private int saleOrderStatus;
    private String billNo;
    private String externalBillNo;
    private String mobile;
    /**
     * createTime stays the string the server sent; no parsing or time zone handling is done here.
     */
    private String createTime;
    /** IM account of the seller */
    private String sellerAccId;
    private List<String> buyerPic;
    private String buyerRemark;
    private List<String> sellerPic;
    private String sellerRemark;
    /** pictures of the sales slip pages */
    private List<String> pdfPicUrl;

    public int getSaleOrderStatus() {
        return saleOrderStatus;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getExternalBillNo() {
        return externalBillNo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSellerAccId() {
        return sellerAccId;
    }

    /**
     * Each list getter returns the held list itself, so changes made by a caller change this
     * order.
     */
    public List<String> getBuyerPic() {
        return buyerPic;
    }

    public String getBuyerRemark() {
        return buyerRemark;
    }

    public List<String> getSellerPic() {
        return sellerPic;
    }

    public String getSellerRemark() {
        return sellerRemark;
    }

    public List<String> getPdfPicUrl() {
        return pdfPicUrl;
    }
}
