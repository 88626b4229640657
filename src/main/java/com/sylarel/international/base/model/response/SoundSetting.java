package com.sylarel.international.base.model.response;

/**
 * Notification sound settings.
 */
public class SoundSetting {
}
