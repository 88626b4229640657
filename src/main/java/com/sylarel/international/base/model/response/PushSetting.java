package com.sylarel.international.base.model.response;

/**
 * Push notification settings.
 */
public class PushSetting {
}
