package com.sylarel.international.account.model.response;

/**
 * A country or region with its dialing code; alpha is the first letter it is sorted under.
 */
public class SortModel {
    private String name;
    /** dialing code, e.g. "+86" */
    private String code;
    /** flag picture URL */
    private String flag;
    private String alpha;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getFlag() {
        return flag;
    }

    public String getAlpha() {
        return alpha;
    }
}
