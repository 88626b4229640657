package com.sylarel.international.model.response;

/**
 * Banner part of a product search result.
 */
public class SearchResultBannerResponse {
}
