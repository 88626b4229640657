package com.sylarel.international.model.response;

/**
 * Products shown on the home page.
 */
public class HomeProductResponse {
}
