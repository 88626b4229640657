package com.sylarel.international.model.bean;

/**
 * A product category: id and name.
 */
public class Category {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
