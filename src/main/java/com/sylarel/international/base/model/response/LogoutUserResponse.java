package com.sylarel.international.base.model.response;

/**
 * Answer to the account cancellation request.
 */
public class LogoutUserResponse {
}
