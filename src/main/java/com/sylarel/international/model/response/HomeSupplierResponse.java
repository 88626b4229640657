package com.sylarel.international.model.response;

/**
 * Suppliers shown on the home page.
 */
public class HomeSupplierResponse {
}
