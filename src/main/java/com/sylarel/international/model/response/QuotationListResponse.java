package com.sylarel.international.model.response;

/**
 * A page of quotation requests.
 */
public class QuotationListResponse {
}
