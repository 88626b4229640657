package com.sylarel.international.base.model.response;

/**
 * The payment methods offered.
 */
public class PayWayResponse {
}
