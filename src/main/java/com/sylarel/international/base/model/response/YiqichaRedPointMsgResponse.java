package com.sylarel.international.base.model.response;

/**
 * Unread marks of the certification pages.
 */
public class YiqichaRedPointMsgResponse {
}
