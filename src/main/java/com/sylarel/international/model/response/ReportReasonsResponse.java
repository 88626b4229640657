package com.sylarel.international.model.response;

/**
 * Reasons a user can pick when reporting.
 */
public class ReportReasonsResponse {
}
