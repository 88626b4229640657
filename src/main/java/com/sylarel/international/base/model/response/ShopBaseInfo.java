package com.sylarel.international.base.model.response;

/**
 * Basic data of a shop.
 */
public class ShopBaseInfo {
}
