/*
 * Holds the product detail payload that Gson fills from JSON. Each annotated field takes the value
 * under the key named in its @SerializedName, and the two nested classes receive the elements of
 * the "evaluation" and "priceList" arrays. The class does no parsing, checking or derivation of
 * its own: every method reads or overwrites one field. Whatever the JSON lacks therefore stays
 * null for objects, 0 for numbers and false for restrict. It implements Serializable, as do both
 * nested classes, so a filled instance can pass through Java serialization with its evaluation and
 * price entries.
 */
package com.sylarel.international.model.response;

import com.google.gson.annotations.SerializedName;
import com.sylarel.international.base.model.BadgesIcon;

import java.io.Serializable;
import java.util.List;

public class ProductDetailInfoResponse implements Serializable {

    @SerializedName("name")
    private String name;
    private String productId;
    @SerializedName("sourceIcon")
    private String sourceIcon;
    /**
     * The key is spelled "hotIndexcon" in both the annotation and the field, so a response that
     * uses any other spelling leaves this field null.
     */
    @SerializedName("hotIndexcon")
    private String hotIndexcon;
    /**
     * Numeric-looking values such as this one and the box figures below are declared as String, so
     * Gson keeps a JSON number as its literal text (12.50 stays "12.50"). Any arithmetic needs the
     * caller to parse the text first.
     */
    @SerializedName("hotSellIndex")
    private String hotSellIndex;
    @SerializedName("sourceType")
    private String sourceType;
    @SerializedName("boxVolumn")
    private String boxVolumn;
    @SerializedName("model")
    private String model;
    @SerializedName("boxWeight")
    private String boxWeight;
    @SerializedName("numberPerBox")
    private String numberPerBox;
    @SerializedName("specification")
    private String specification;
    @SerializedName("shopIcon")
    private String shopIcon;
    @SerializedName("shopName")
    private String shopName;
    /**
     * The getter hands back this same list rather than a copy, so edits made through it change
     * this response.
     */
    @SerializedName("identifierIcons")
    private List<BadgesIcon> identifierIcons;
    @SerializedName("mgrType")
    private String mgrType;

    /**
     * batchNum, minQuantity, thresholdTime2AutoCreateSubject and authMarket are int. A JSON null
     * or a missing key leaves 0, and a quoted number such as "5" is parsed to 5. Text that is not
     * a whole number in int range makes Gson fail the whole parse with a JsonSyntaxException.
     */
    @SerializedName("batchNum")
    private int batchNum;
    /**
     * coupons, pics and the other List fields get a new list from Gson on each parse. They are
     * null, not empty, when the key is absent or null, so code reading them has to test for null
     * before iterating.
     */
    @SerializedName("coupons")
    private List<String> coupons;
    @SerializedName("isKeySeller")
    private String isKeySeller;
    @SerializedName("marketableCountry")
    private String marketableCountry;
    @SerializedName("minQuantity")
    private int minQuantity;
    @SerializedName("thresholdTime2AutoCreateSubject")
    private int thresholdTime2AutoCreateSubject;
    /**
     * Each element of "priceList" becomes one PriceList holding three strings, in the same order
     * as the JSON array.
     */
    @SerializedName("priceList")
    private List<PriceList> priceList;
    @SerializedName("shopId")
    private String shopId;
    @SerializedName("pics")
    private List<String> pics;
    @SerializedName("mgrPeriod")
    private String mgrPeriod;
    @SerializedName("authStatus")
    private String authStatus;
    @SerializedName("status")
    private String status;
    @SerializedName("video")
    private String video;
    /**
     * "evaluation" is a list of Evaluation entries, while evaluationCount and allEvaluatCount
     * below are separate numbers from the response. Nothing in this class keeps those counts equal
     * to the list size.
     */
    @SerializedName("evaluation")
    private List<Evaluation> evaluation;

    @SerializedName("sellerPhone")
    private String sellerPhone;
    @SerializedName("sellerPhoneBg")
    private String sellerPhoneBg;
    /**
     * tradeStatus, prodCount, fans and the two evaluation counts are long, so values beyond int
     * range still parse. Like the int fields, they stay 0 when the key is missing or null.
     */
    @SerializedName("tradeStatus")
    private long tradeStatus;
    @SerializedName("prodCount")
    private long prodCount;
    @SerializedName("fans")
    private long fans;
    @SerializedName("prodMatch")
    private String prodMatch;
    @SerializedName("freightShow")
    private String freightShow;
    @SerializedName("freight")
    private String freight;
    @SerializedName("service")
    private String service;
    @SerializedName("deliverSpeed")
    private String deliverSpeed;
    @SerializedName("evaluationCount")
    private long evaluationCount;
    @SerializedName("allEvaluatCount")
    private long allEvaluatCount;
    @SerializedName("favor")
    private String favor;
    /**
     * Gson maps a JSON true or false directly. A JSON string is read with Boolean.parseBoolean, so
     * anything but "true" in any case gives false, and a missing key also leaves false.
     */
    @SerializedName("restrict")
    private boolean restrict;

    /**
     * shopUrl, prodUrl and evaluationUrl are stored exactly as received, with no check on their
     * format.
     */
    @SerializedName("shopUrl")
    private String shopUrl;
    @SerializedName("prodUrl")
    private String prodUrl;
    @SerializedName("evaluationUrl")
    private String evaluationUrl;

    @SerializedName("authMarket")
    private int authMarket;

    /**
     * Gson reads and writes the fields directly, so these accessors, including the is-style
     * isRestrict, play no part in parsing. Setters store their argument without validation, and
     * renaming an accessor never changes a JSON key.
     */
    public String getFreightShow() {
        return freightShow;
    }

    public void setFreightShow(String freightShow) {
        this.freightShow = freightShow;
    }

    public int getBatchNum() {
        return batchNum;
    }

    public void setBatchNum(int batchNum) {
        this.batchNum = batchNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSourceIcon() {
        return sourceIcon;
    }

    public void setSourceIcon(String sourceIcon) {
        this.sourceIcon = sourceIcon;
    }

    public String getHotIndexcon() {
        return hotIndexcon;
    }

    public void setHotIndexcon(String hotIndexcon) {
        this.hotIndexcon = hotIndexcon;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public String getHotSellIndex() {
        return hotSellIndex;
    }

    public void setHotSellIndex(String hotSellIndex) {
        this.hotSellIndex = hotSellIndex;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getBoxVolumn() {
        return boxVolumn;
    }

    public void setBoxVolumn(String boxVolumn) {
        this.boxVolumn = boxVolumn;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBoxWeight() {
        return boxWeight;
    }

    public void setBoxWeight(String boxWeight) {
        this.boxWeight = boxWeight;
    }

    public String getNumberPerBox() {
        return numberPerBox;
    }

    public void setNumberPerBox(String numberPerBox) {
        this.numberPerBox = numberPerBox;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public List<BadgesIcon> getIdentifierIcons() {
        return identifierIcons;
    }

    public void setIdentifierIcons(List<BadgesIcon> identifierIcons) {
        this.identifierIcons = identifierIcons;
    }

    public String getMgrType() {
        return mgrType;
    }

    public void setMgrType(String mgrType) {
        this.mgrType = mgrType;
    }

    public String getMgrPeriod() {
        return mgrPeriod;
    }

    public void setMgrPeriod(String mgrPeriod) {
        this.mgrPeriod = mgrPeriod;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public String getFavor() {
        return favor;
    }

    public void setFavor(String favor) {
        this.favor = favor;
    }

    public String getIsKeySeller() {
        return isKeySeller;
    }

    public void setIsKeySeller(String isKeySeller) {
        this.isKeySeller = isKeySeller;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getSellerPhone() {
        return sellerPhone;
    }

    public void setSellerPhone(String sellerPhone) {
        this.sellerPhone = sellerPhone;
    }

    public String getSellerPhoneBg() {
        return sellerPhoneBg;
    }

    public void setSellerPhoneBg(String sellerPhoneBg) {
        this.sellerPhoneBg = sellerPhoneBg;
    }

    public long getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(long tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public long getProdCount() {
        return prodCount;
    }

    public void setProdCount(long prodCount) {
        this.prodCount = prodCount;
    }

    public long getFans() {
        return fans;
    }

    public void setFans(long fans) {
        this.fans = fans;
    }

    public String getProdMatch() {
        return prodMatch;
    }

    public void setProdMatch(String prodMatch) {
        this.prodMatch = prodMatch;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getDeliverSpeed() {
        return deliverSpeed;
    }

    public void setDeliverSpeed(String deliverSpeed) {
        this.deliverSpeed = deliverSpeed;
    }

    public long getEvaluationCount() {
        return evaluationCount;
    }

    public void setEvaluationCount(long evaluationCount) {
        this.evaluationCount = evaluationCount;
    }

    public long getAllEvaluatCount() {
        return allEvaluatCount;
    }

    public void setAllEvaluatCount(long allEvaluatCount) {
        this.allEvaluatCount = allEvaluatCount;
    }

    public List<Evaluation> getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(List<Evaluation> evaluation) {
        this.evaluation = evaluation;
    }

    public boolean isRestrict() {
        return restrict;
    }

    public void setRestrict(boolean restrict) {
        this.restrict = restrict;
    }

    public List<PriceList> getPriceList() {
        return priceList;
    }

    public void setPriceList(List<PriceList> priceList) {
        this.priceList = priceList;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public List<String> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<String> coupons) {
        this.coupons = coupons;
    }

    public String getMarketableCountry() {
        return marketableCountry;
    }

    public void setMarketableCountry(String marketableCountry) {
        this.marketableCountry = marketableCountry;
    }

    public int getMinQuantity() {
        return minQuantity;
    }

    public void setMinQuantity(int minQuantity) {
        this.minQuantity = minQuantity;
    }

    public int getThresholdTime2AutoCreateSubject() {
        return thresholdTime2AutoCreateSubject;
    }

    public void setThresholdTime2AutoCreateSubject(int thresholdTime2AutoCreateSubject) {
        this.thresholdTime2AutoCreateSubject = thresholdTime2AutoCreateSubject;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public String getProdUrl() {
        return prodUrl;
    }

    public void setProdUrl(String prodUrl) {
        this.prodUrl = prodUrl;
    }

    public String getEvaluationUrl() {
        return evaluationUrl;
    }

    public void setEvaluationUrl(String evaluationUrl) {
        this.evaluationUrl = evaluationUrl;
    }

    public int getAuthMarket() {
        return authMarket;
    }

    public void setAuthMarket(int authMarket) {
        this.authMarket = authMarket;
    }

    /**
     * Evaluation receives one element of the "evaluation" array as four strings under icon,
     * nickname, content and time. It is static so Gson can create it without an enclosing
     * instance. time is kept as text, so any ordering or date handling needs the caller to parse
     * it.
     */
    public static class Evaluation implements Serializable {

        @SerializedName("icon")
        private String icon;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("content")
        private String content;
        @SerializedName("time")
        private String time;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * PriceList receives one element of "priceList", with the keys p, n and u mapped to the
     * same-named String fields. It is static so Gson can create it on its own, and Serializable so
     * it travels with the enclosing response.
     */
    public static class PriceList implements Serializable {

        @SerializedName("p")
        private String p;
        @SerializedName("n")
        private String n;
        @SerializedName("u")
        private String u;

        public String getP() {
            return p;
        }

        public void setP(String p) {
            this.p = p;
        }

        public String getN() {
            return n;
        }

        public void setN(String n) {
            this.n = n;
        }

        public String getU() {
            return u;
        }

        public void setU(String u) {
            this.u = u;
        }
    }
}
