package com.sylarel.international.base.model.response;

/**
 * A translated text.
 */
public class Translation {
}
