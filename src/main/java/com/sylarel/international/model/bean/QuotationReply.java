package com.sylarel.international.model.bean;

import com.sylarel.international.base.model.Picture;

import java.util.List;

/**
 * A supplier's reply to a quotation request.
 */
public class QuotationReply {
    /** supplier (shop) name */
    private String sn;
    /** price */
    private String pr;
    /** minimum quantity */
    private String mq;
    /** reply text */
    private String originDs;
    /** shop id */
    private String sid;
    private List<Picture> picList;

    public String getSn() {
        return sn;
    }

    public String getPr() {
        return pr;
    }

    public String getMq() {
        return mq;
    }

    public String getOriginDs() {
        return originDs;
    }

    public String getSid() {
        return sid;
    }

    public List<Picture> getPicList() {
        return picList;
    }
}
