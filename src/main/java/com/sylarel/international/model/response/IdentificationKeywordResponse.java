package com.sylarel.international.model.response;

/**
 * Keywords found in a picture search.
 */
public class IdentificationKeywordResponse {
}
