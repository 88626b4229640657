/*
 * Holds an id, srcLang, dstLang and a row type, with setters for all four. Instances order by id
 * alone, so sorting a list of them puts lower ids first. The no-argument constructor leaves id and
 * type at 0 and both strings null.
 */
package com.sylarel.international.model.response;

/**
 * A recognised sentence and its translation, stored locally; type is the row kind of the list.
 */
public class Speech implements Comparable<Speech> {
    private int id;
    private String srcLang;
    private String dstLang;
    private int type;

    public Speech() {
    }

    public Speech(String srcLang, String dstLang, int type) {
        this.srcLang = srcLang;
        this.dstLang = dstLang;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSrcLang() {
        return srcLang;
    }

    public void setSrcLang(String srcLang) {
        this.srcLang = srcLang;
    }

    public String getDstLang() {
        return dstLang;
    }

    public void setDstLang(String dstLang) {
        this.dstLang = dstLang;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    @Override
    public int compareTo(Speech o) {
        // Integer.compare avoids the overflow that subtracting could cause, where
        // Integer.MIN_VALUE minus 1 wraps to a positive value. Other fields are ignored, so two
        // speeches with equal ids compare as equal.
        return Integer.compare(id, o.id);
    }
}
