package com.sylarel.international.model.response;

/**
 * A page of messages.
 */
public class MessageResponse {
}
