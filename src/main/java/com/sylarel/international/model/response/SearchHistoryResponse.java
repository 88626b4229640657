/*
 * Wraps the buyer's recent search keywords as one read-only list, which may be null.
 */
package com.sylarel.international.model.response;

import java.util.List;

/**
 * The buyer's recent search words.
 */
public class SearchHistoryResponse {
    private List<String> searchKeywords;

    public List<String> getSearchKeywords() {
        return searchKeywords;
    }
}
