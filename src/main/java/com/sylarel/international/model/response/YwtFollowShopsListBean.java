package com.sylarel.international.model.response;

/**
 * A page of the shops the buyer follows.
 */
public class YwtFollowShopsListBean {
}
