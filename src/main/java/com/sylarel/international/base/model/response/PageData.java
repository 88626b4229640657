package com.sylarel.international.base.model.response;

import java.util.List;

/**
 * One page of a paged list: {"list":[...],"total":n}.
 */
public class PageData<T> {
    private List<T> list;
    private int total;

    public List<T> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
