package com.sylarel.international.model.response;

/**
 * Description part of a product detail.
 */
public class ProductDetailDescResponse {
}
