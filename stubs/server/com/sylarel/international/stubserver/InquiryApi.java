package com.sylarel.international.stubserver;

import static com.sylarel.international.stubserver.Store.str;
import static com.sylarel.international.stubserver.Store.chosenPrice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Inquiries and industrial-belt factories: the send-inquiry form's starting data, sending
 * an inquiry (kept in the list "inquiries") and the buyer's inquiries by page; a factory's detail,
 * product categories, product atlas (by category) and the seller's IM account for the enquiry
 * chat. Seed keys: inquiryPriceLists (product id -> price steps), factories (shop id -> factory
 * facts); products, shops, shopDetails, categories and users are read from the catalogue.
 */
public class InquiryApi implements ApiArea {
    /** The category id that stands for all of a factory's products. */
    private static final long ALL_CATEGORIES = -1L;

    @Override
    public void register(Server.Registry r) {
        r.add("mtop.inquiry.foreign.getInitInfo", this::getInitInfo);
        r.add("mtop.inquiry.foreign.send", this::send);
        r.add("mtop.inquiry.foreign.buyer.list", this::list);
        r.add("mtop.shop.factory.getFactoryDetail", this::getFactoryDetail);
        r.add("mtop.shop.factory.getProductCategory", this::getProductCategory);
        r.add("mtop.shop.factory.getProductAtlas", this::getProductAtlas);
        r.add("mtop.shop.store.getChatIMInfo", this::getChatIMInfo);
    }

    /**
     * {prodId} -> InitInquiryInfo {sid, shopName, prodName, prodPic, priceList [{p, u}], email,
     * countryCode, mobile, wechat}; the contact is the logged-in buyer's (empty when nobody is).
     */
    private Object getInitInfo(Call c) throws ApiError {
        String prodId = c.require("prodId");
        JsonObject out;
        synchronized (c.store()) {
            JsonObject product = product(c, prodId);
            JsonObject shop = c.store().find("shops", "id", str(product, "shopId"));
            JsonElement steps = c.store().obj("inquiryPriceLists").get(prodId);
            JsonArray priceList = new JsonArray();
            if (steps != null && steps.isJsonArray()) {
                for (JsonElement step : steps.getAsJsonArray()) {
                    String[] price = chosenPrice(c, product, str(step.getAsJsonObject(), "p"));
                    priceList.add(Store.json("p", price[0], "u", price[1]));
                }
            } else {
                String[] price = chosenPrice(c, product, str(product, "price"));
                priceList.add(Store.json("p", price[0], "u", price[1]));
            }
            out = Store.json("sid", str(product, "shopId"), "shopName", shop == null ? "" : str(shop, "name"),
                    "prodName", str(product, "name"), "prodPic", str(product, "picUrl"));
            out.add("priceList", priceList);
            String userId = c.userId();
            JsonObject user = userId == null ? null : c.store().find("users", "id", userId);
            out.addProperty("email", user == null ? "" : str(user, "email"));
            out.addProperty("countryCode", user == null ? "" : str(user, "phoneCode"));
            out.addProperty("mobile", user == null ? "" : str(user, "phone"));
            out.addProperty("wechat", user == null ? "" : str(user, "wechat"));
        }
        return out;
    }

    /**
     * SendInquiryRequest {source, sid, shopName, pid, reqContent, reqPic, reqNum, email, countryCode,
     * mobile, country, wechat, invitationCode} -> {}; the logged-in buyer's inquiry is kept (newest
     * last) in the list "inquiries" with its id, userId and createTime.
     */
    private Object send(Call c) throws ApiError {
        String userId = c.requireUser();
        String pid = c.require("pid");
        for (String key : new String[]{"reqContent", "reqNum", "email", "countryCode", "mobile", "country"}) {
            c.require(key);
        }
        if (!c.str("reqNum").matches("[1-9][0-9]{0,8}")) {
            throw new ApiError(Server.CODE_BAD_PARAM, "quantity must be a positive whole number");
        }
        synchronized (c.store()) {
            JsonObject product = product(c, pid);
            JsonObject shop = c.store().find("shops", "id", str(product, "shopId"));
            JsonObject inquiry = Store.copy(c.body());
            inquiry.addProperty("id", String.valueOf(c.store().nextId()));
            inquiry.addProperty("userId", userId);
            inquiry.addProperty("sid", str(product, "shopId"));
            inquiry.addProperty("shopName", shop == null ? c.str("shopName", "") : str(shop, "name"));
            inquiry.addProperty("prodName", str(product, "name"));
            inquiry.addProperty("prodPic", str(product, "picUrl"));
            inquiry.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
            c.store().list("inquiries").add(inquiry);
            Server.log("inquiry " + str(inquiry, "id") + " from user " + userId + " to shop " + str(inquiry, "sid"));
        }
        return null;
    }

    /** {pageNo, pageSize} -> PageData<ForeignInquiry> {list, total}: the logged-in buyer's, newest first. */
    private Object list(Call c) throws ApiError {
        String userId = c.requireUser();
        JsonArray mine = new JsonArray();
        synchronized (c.store()) {
            JsonArray all = c.store().list("inquiries");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject inquiry = all.get(i).getAsJsonObject();
                if (userId.equals(str(inquiry, "userId"))) {
                    mine.add(Store.copy(inquiry));
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("list", Store.page(mine, c.integer("pageNo", 1), c.integer("pageSize", 20)));
        out.addProperty("total", mine.size());
        return out;
    }

    /**
     * {shopId} -> FactoryDetailInfo {factoryName, vipIcon, mgrPeriod, praiseRate, sysCates,
     * factoryAddress, promotionalVideo, promotionalPics, factoryIntro, factoryArea, staffNum,
     * cooperationModes, qualifications}: the shop's name and address with the factory facts.
     */
    private Object getFactoryDetail(Call c) throws ApiError {
        String shopId = c.require("shopId");
        synchronized (c.store()) {
            JsonObject shop = shop(c, shopId);
            JsonObject factory = factory(c, shopId);
            JsonObject out = Store.json("factoryName", str(shop, "name"));
            boolean vip = shop.has("vip") && shop.get("vip").getAsBoolean();
            out.addProperty("vipIcon", vip ? Server.BASE_PLACEHOLDER + "img/badge_vip.png" : "");
            for (String key : new String[]{"mgrPeriod", "praiseRate", "promotionalVideo", "factoryIntro", "factoryArea", "staffNum"}) {
                out.addProperty(key, str(factory, key));
            }
            List<String> names = new ArrayList<>();
            for (JsonElement e : categories(c, shopId)) {
                String name = str(e.getAsJsonObject(), "cateName");
                if (!names.contains(name) && hasProducts(c, shopId, e.getAsJsonObject().get("cateId").getAsLong())) {
                    names.add(name);
                }
            }
            out.addProperty("sysCates", String.join(", ", names));
            JsonObject detail = c.store().obj("shopDetails").getAsJsonObject(shopId);
            out.addProperty("factoryAddress", detail != null && detail.has("address") ? str(detail, "address") : str(shop, "location"));
            for (String key : new String[]{"promotionalPics", "cooperationModes", "qualifications"}) {
                out.add(key, factory.has(key) ? Store.copy(factory.get(key)) : new JsonArray());
            }
            return out;
        }
    }

    /** {shopId} -> {list: [ProductCategory {cateId, cateName}]}, "All" (-1) first. */
    private Object getProductCategory(Call c) throws ApiError {
        String shopId = c.require("shopId");
        JsonArray list = new JsonArray();
        synchronized (c.store()) {
            shop(c, shopId);
            list.add(Store.json("cateId", ALL_CATEGORIES, "cateName", "All"));
            for (JsonElement e : categories(c, shopId)) {
                list.add(Store.copy(e));
            }
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /** {shopId, cateId} -> {list: [ProductAtlas {id, name, picUrl}]}: the shop's products of that category (-1 all). */
    private Object getProductAtlas(Call c) throws ApiError {
        String shopId = c.require("shopId");
        long cateId = c.has("cateId") ? Long.parseLong(c.str("cateId").replaceAll("\\.0+$", "")) : ALL_CATEGORIES;
        JsonArray list = new JsonArray();
        synchronized (c.store()) {
            shop(c, shopId);
            for (JsonObject p : products(c, shopId, cateId)) {
                list.add(Store.json("id", str(p, "id"), "name", str(p, "name"), "picUrl", str(p, "picUrl")));
            }
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /**
     * {shopId} -> [ChatUser {accid, name}] of the shop's seller; a factory whose chatOpened is false
     * fails with the "not opened" message the app shows.
     */
    private Object getChatIMInfo(Call c) throws ApiError {
        String shopId = c.require("shopId");
        synchronized (c.store()) {
            JsonObject shop = shop(c, shopId);
            JsonObject factory = factory(c, shopId);
            if (factory.has("chatOpened") && !factory.get("chatOpened").getAsBoolean()) {
                throw new ApiError(str(shop, "name") + " has not opened online chat yet. Please try again later.");
            }
            JsonArray out = new JsonArray();
            out.add(Store.json("accid", "seller" + shopId, "name", str(shop, "contact").isEmpty() ? str(shop, "name") : str(shop, "contact")));
            return out;
        }
    }

    // ---------------------------------------------------------------- catalogue

    private static JsonObject product(Call c, String id) throws ApiError {
        return c.find("products", "id", id, "no such product: " + id);
    }

    private static JsonObject shop(Call c, String id) throws ApiError {
        return c.find("shops", "id", id, "no such factory: " + id);
    }

    /** The factory facts of the seed, or an empty object. */
    private static JsonObject factory(Call c, String shopId) {
        JsonElement e = c.store().obj("factories").get(shopId);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The factory's categories: those of its seed facts, else those of its products. */
    private static JsonArray categories(Call c, String shopId) {
        JsonObject factory = factory(c, shopId);
        if (factory.has("categories")) {
            return factory.getAsJsonArray("categories");
        }
        Map<Long, String> found = new LinkedHashMap<>();
        for (JsonObject p : products(c, shopId, ALL_CATEGORIES)) {
            long id = p.get("categoryId").getAsLong();
            JsonObject category = c.store().find("categories", "id", String.valueOf(id));
            found.put(id, category == null ? String.valueOf(id) : str(category, "name"));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Long, String> e : found.entrySet()) {
            out.add(Store.json("cateId", e.getKey(), "cateName", e.getValue()));
        }
        return out;
    }

    private static boolean hasProducts(Call c, String shopId, long cateId) {
        return !products(c, shopId, cateId).isEmpty();
    }

    private static List<JsonObject> products(Call c, String shopId, long cateId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c.store().list("products")) {
            JsonObject p = e.getAsJsonObject();
            if (shopId.equals(str(p, "shopId"))
                    && (cateId == ALL_CATEGORIES || (p.has("categoryId") && p.get("categoryId").getAsLong() == cateId))) {
                out.add(p);
            }
        }
        return out;
    }
}
