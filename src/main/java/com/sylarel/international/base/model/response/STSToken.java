package com.sylarel.international.base.model.response;

/**
 * Temporary credentials for the picture storage.
 */
public class STSToken {
}
