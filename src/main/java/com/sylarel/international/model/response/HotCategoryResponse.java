package com.sylarel.international.model.response;

/**
 * Popular categories.
 */
public class HotCategoryResponse {
}
