package com.sylarel.international.model.response.belt;

/**
 * One product picture of a factory's product atlas.
 */
public class ProductAtlas {
    /** product id */
    private String id;
    private String name;
    private String picUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
