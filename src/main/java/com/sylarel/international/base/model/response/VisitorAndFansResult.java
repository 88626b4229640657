package com.sylarel.international.base.model.response;

/**
 * Visitor and fan counts.
 */
public class VisitorAndFansResult {
}
