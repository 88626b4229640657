package com.sylarel.international.model.response;

/**
 * Products the buyer has looked at.
 */
public class BrowsingProductRecordResponse {
}
