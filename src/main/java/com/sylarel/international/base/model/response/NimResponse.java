package com.sylarel.international.base.model.response;

/**
 * Answer of the IM service requests.
 */
public class NimResponse {
}
