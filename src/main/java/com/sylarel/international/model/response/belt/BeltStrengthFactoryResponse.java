package com.sylarel.international.model.response.belt;

/**
 * Strong factories of an industrial belt.
 */
public class BeltStrengthFactoryResponse {
}
