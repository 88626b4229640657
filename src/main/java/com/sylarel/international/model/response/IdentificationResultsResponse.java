package com.sylarel.international.model.response;

/**
 * Results of a picture search.
 */
public class IdentificationResultsResponse {
}
