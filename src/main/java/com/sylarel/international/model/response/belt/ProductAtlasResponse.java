/*
 * Wraps a factory's product atlas as one list of ProductAtlas pictures, which may be null.
 */
package com.sylarel.international.model.response.belt;

import java.util.List;

/**
 * A factory's product atlas.
 */
public class ProductAtlasResponse {
    private List<ProductAtlas> list;

    public List<ProductAtlas> getList() {
        return list;
    }
}
