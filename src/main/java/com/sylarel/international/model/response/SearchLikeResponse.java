package com.sylarel.international.model.response;

import java.util.List;

/**
 * Words the buyer may be looking for, with a title.
 */
public class SearchLikeResponse {
    private String title;
    private List<String> wantToFindKeywords;

    public String getTitle() {
        return title;
    }

    public List<String> getWantToFindKeywords() {
        return wantToFindKeywords;
    }
}
