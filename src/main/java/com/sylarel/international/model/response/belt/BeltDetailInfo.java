package com.sylarel.international.model.response.belt;

/**
 * Detail of an industrial belt.
 */
public class BeltDetailInfo {
}
