/*
 * Holds one category and its sub-categories. The children are of this same type, so groups can
 * nest to any depth.
 */
package com.sylarel.international.model.response;

import java.util.List;

/**
 * A category with its sub-categories.
 */
public class CategoryGroup {
    private int id;
    private String name;
    private List<CategoryGroup> children;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * A group with no sub-categories has null or an empty list here, so walking the tree must
     * check both.
     */
    public List<CategoryGroup> getChildren() {
        return children;
    }
}
