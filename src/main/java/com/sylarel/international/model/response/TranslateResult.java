package com.sylarel.international.model.response;

import java.util.List;

/**
 * Answer of the translation service.
 */
public class TranslateResult {
    private List<String> translation;

    public List<String> getTranslation() {
        return translation;
    }
}
