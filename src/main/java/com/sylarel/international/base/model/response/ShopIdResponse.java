package com.sylarel.international.base.model.response;

/**
 * Answer carrying a shop id.
 */
public class ShopIdResponse {
}
