package com.sylarel.international.base.model.event;

/**
 * Posted when the verification code countdown ends, so the send button can be enabled again.
 */
public class SmsEvent {
}
