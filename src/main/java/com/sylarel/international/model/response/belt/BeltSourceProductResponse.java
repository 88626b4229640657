package com.sylarel.international.model.response.belt;

/**
 * Products of an industrial belt.
 */
public class BeltSourceProductResponse {
}
