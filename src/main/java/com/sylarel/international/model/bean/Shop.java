/*
 * Holds one shop from store search results, including a list of its products, each a Product.
 * Every field is only read here, and nothing in this class assigns them.
 */
package com.sylarel.international.model.bean;

import java.util.List;

/**
 * A shop as listed in store search results.
 */
public class Shop {
    private String id;
    private String name;
    private String iconUrl;
    private String mainSell;
    /**
     * Text like the other details, so it is shown as given and not computed from anything.
     */
    private String businessAge;
    private String employeeNum;
    private String companyArea;
    /**
     * Shop products reuse Product, so the code that lists products can take them as they are.
     */
    private List<Product> products;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMainSell() {
        return mainSell;
    }

    public String getBusinessAge() {
        return businessAge;
    }

    public String getEmployeeNum() {
        return employeeNum;
    }

    public String getCompanyArea() {
        return companyArea;
    }

    /**
     * Returns the list itself and not a copy, so changes made by a caller show up in this shop.
     */
    public List<Product> getProducts() {
        return products;
    }
}
