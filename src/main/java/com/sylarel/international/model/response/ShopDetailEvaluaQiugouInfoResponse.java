package com.sylarel.international.model.response;

/**
 * Summary of a shop's buyer reviews.
 */
public class ShopDetailEvaluaQiugouInfoResponse {
}
