package com.sylarel.international.base.model.response;

/**
 * Answer to a sales order operation; result 1 means done.
 */
public class SendOrderBean {
    public int result;
}
