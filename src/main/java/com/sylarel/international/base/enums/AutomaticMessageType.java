/*
 * String key naming one automatic message kind, valued as its own name.
 */
package com.sylarel.international.base.enums;

public class AutomaticMessageType {

    public static final String AUTOMATIC_MESSAGE_TYPE_SEEK_PRODUCTS = "AUTOMATIC_MESSAGE_TYPE_SEEK_PRODUCTS";
    // 询问产品

}
