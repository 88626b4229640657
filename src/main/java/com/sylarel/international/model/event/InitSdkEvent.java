/*
 * Carries no data; the event's type alone is the signal.
 */
package com.sylarel.international.model.event;

public class InitSdkEvent {
    public InitSdkEvent() {
    }
}
