package com.sylarel.international.model.response;

/**
 * A message of the message centre.
 */
public class Message {
}
