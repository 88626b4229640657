/*
 * Serializable bean of share content, read-only through its getters.
 */
package com.sylarel.international.base.model.response;

import java.io.Serializable;

/**
 * What to share: link, title, picture and text.
 */
public class ShareInfoResult implements Serializable {
    /**
     * A fixed serialVersionUID stops the stream identity from being recomputed from the class
     * shape.
     */
    private static final long serialVersionUID = 1L;

    private String link;
    private String title;
    private String pic;
    private String content;

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getContent() {
        return content;
    }
}
