package com.sylarel.international.base.model.response;

/**
 * Answer of the login requests.
 */
public class WxLoginResponse {
}
