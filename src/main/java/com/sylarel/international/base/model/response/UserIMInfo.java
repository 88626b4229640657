package com.sylarel.international.base.model.response;

/**
 * IM account of the user.
 */
public class UserIMInfo {
}
