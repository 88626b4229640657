package com.sylarel.international.model.response;

/**
 * State of a picture search.
 */
public class IdentifyingResponse {
}
