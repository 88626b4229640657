package com.sylarel.international.base.model.response;

/**
 * Signed parameters for a payment.
 */
public class PaySignResponse {
}
