/*
 * Models a sales-slip response made of two independent lists: detailed bills in billList and
 * summary rows in vos, each described by a nested class. Every nested class has public fields plus
 * getters and setters that only read and write them, with no checks or conversions. Some values
 * differ in type between the classes; for example, totalOrder is a String in BillListDTO but a
 * double in VosDTO.
 */
package com.sylarel.international.foreign_trade.model;

import java.util.List;

public class SalesSlipData {

    /**
     * Not initialised here, so it stays null until something assigns it. Callers should check for
     * null before iterating.
     */
    public List<BillListDTO> billList;
    /**
     * Also left uninitialised, and filled independently of billList; nothing here links a row to a
     * bill.
     */
    public List<VosDTO> vos;

    /**
     * One detailed bill with its shop and customer names, statuses, document links and settlement
     * attachments.
     */
    public static class BillListDTO {
        public String externalBillNo;
        public String shopNameEn;
        public String billId;
        public String billNo;
        public String createTime;
        public String extInfo;
        /**
         * Item count and order total are kept as Strings, so any arithmetic on them needs parsing.
         */
        public String goodsTotalNum;
        /**
         * Both statuses are plain ints, and this class does not tie them to any OrderStatus set.
         */
        public int payStatus;
        public String pdfPicUrl;
        public String pdfUrl;
        public int saleOrderStatus;
        /**
         * Nested object that can be null; callers must check it before reading its picture lists.
         */
        public SettlementInfoDTO settlementInfo;
        public String shopName;
        public String customerName;
        public String storeId;
        public String totalOrder;

        /**
         * These accessors only mirror the public fields, so setting a field directly has the same
         * effect as calling its setter.
         */
        public String getShopNameEn() {
            return shopNameEn;
        }

        public void setShopNameEn(String shopNameEn) {
            this.shopNameEn = shopNameEn;
        }

        public String getBillId() {
            return billId;
        }

        public void setBillId(String billId) {
            this.billId = billId;
        }

        public String getBillNo() {
            return billNo;
        }

        public void setBillNo(String billNo) {
            this.billNo = billNo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getExtInfo() {
            return extInfo;
        }

        public void setExtInfo(String extInfo) {
            this.extInfo = extInfo;
        }

        public String getGoodsTotalNum() {
            return goodsTotalNum;
        }

        public void setGoodsTotalNum(String goodsTotalNum) {
            this.goodsTotalNum = goodsTotalNum;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public String getPdfPicUrl() {
            return pdfPicUrl;
        }

        public void setPdfPicUrl(String pdfPicUrl) {
            this.pdfPicUrl = pdfPicUrl;
        }

        public String getPdfUrl() {
            return pdfUrl;
        }

        public void setPdfUrl(String pdfUrl) {
            this.pdfUrl = pdfUrl;
        }

        public int getSaleOrderStatus() {
            return saleOrderStatus;
        }

        public void setSaleOrderStatus(int saleOrderStatus) {
            this.saleOrderStatus = saleOrderStatus;
        }

        public SettlementInfoDTO getSettlementInfo() {
            return settlementInfo;
        }

        public void setSettlementInfo(SettlementInfoDTO settlementInfo) {
            this.settlementInfo = settlementInfo;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getTotalOrder() {
            return totalOrder;
        }

        public void setTotalOrder(String totalOrder) {
            this.totalOrder = totalOrder;
        }

        public String getExternalBillNo() {
            return externalBillNo;
        }

        public void setExternalBillNo(String externalBillNo) {
            this.externalBillNo = externalBillNo;
        }
    }

    /**
     * Five lists of attached pictures, one per document type. Their element type is left as a
     * wildcard, so callers can read the elements only as Object.
     */
    public static class SettlementInfoDTO {
        private List<?> boxBillPics;
        private List<?> contractBillPics;
        private List<?> invoiceBillPics;
        private List<?> ladingBillPics;
        private List<?> otherBillPics;

        public List<?> getBoxBillPics() {
            return boxBillPics;
        }

        public void setBoxBillPics(List<?> boxBillPics) {
            this.boxBillPics = boxBillPics;
        }

        public List<?> getContractBillPics() {
            return contractBillPics;
        }

        public void setContractBillPics(List<?> contractBillPics) {
            this.contractBillPics = contractBillPics;
        }

        public List<?> getInvoiceBillPics() {
            return invoiceBillPics;
        }

        public void setInvoiceBillPics(List<?> invoiceBillPics) {
            this.invoiceBillPics = invoiceBillPics;
        }

        public List<?> getLadingBillPics() {
            return ladingBillPics;
        }

        public void setLadingBillPics(List<?> ladingBillPics) {
            this.ladingBillPics = ladingBillPics;
        }

        public List<?> getOtherBillPics() {
            return otherBillPics;
        }

        public void setOtherBillPics(List<?> otherBillPics) {
            this.otherBillPics = otherBillPics;
        }
    }

    /**
     * One summary row of a sale: order number, bill time, customer, item count, status and total.
     */
    public static class VosDTO {
        public String externalBillNo;
        public String billTime;
        public String customerName;
        public String id;
        /**
         * The item count is a String, while the total below is a double, so they need different
         * handling when displayed or compared.
         */
        public String num;
        public String saleOrderNo;
        public int saleOrderStatus;
        /**
         * Unlike BillListDTO, the total here is numeric and defaults to 0.0 when never set, so an
         * unset total looks the same as a real zero.
         */
        public double totalOrder;

        public String getBillTime() {
            return billTime;
        }

        public void setBillTime(String billTime) {
            this.billTime = billTime;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getSaleOrderNo() {
            return saleOrderNo;
        }

        public void setSaleOrderNo(String saleOrderNo) {
            this.saleOrderNo = saleOrderNo;
        }

        public int getSaleOrderStatus() {
            return saleOrderStatus;
        }

        public void setSaleOrderStatus(int saleOrderStatus) {
            this.saleOrderStatus = saleOrderStatus;
        }

        public double getTotalOrder() {
            return totalOrder;
        }

        public void setTotalOrder(double totalOrder) {
            this.totalOrder = totalOrder;
        }

        /**
         * externalBillNo appears in both BillListDTO and VosDTO as a String and is handled the
         * same way in each.
         */
        public String getExternalBillNo() {
            return externalBillNo;
        }

        public void setExternalBillNo(String externalBillNo) {
            this.externalBillNo = externalBillNo;
        }
    }
}
