package com.sylarel.international.model.bean;

/**
 * A quotation request of the buyer.
 */
public class QuotationInfo {
}
