package com.sylarel.international.model.response;

/**
 * Answer to following or unfollowing.
 */
public class FocusClickResponse {
}
