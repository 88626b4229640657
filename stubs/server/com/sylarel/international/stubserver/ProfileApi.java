package com.sylarel.international.stubserver;

import static com.sylarel.international.stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Buyer profile and followed products. The profile lives in the user record of the seed
 * list "users" (shared with AccountApi: name, email, phone, phoneCode, country, countryIso); the
 * fields a user has not edited yet come from the seed object "buyerProfiles" (by user id). The
 * followed products are the user record's "followedProducts" (product ids, newest first).
 */
public class ProfileApi implements ApiArea {
    /** Profile fields kept under the same name in the user record. */
    private static final List<String> OWN_FIELDS = Arrays.asList("photo", "passportPhoto", "gender", "wxUnionid",
            "wechatId", "passportNumber", "companyName", "purchasingCategory", "annualSourcingAmount",
            "businessType", "purchasingFrequency", "otherInvitationCode");

    @Override
    public void register(Server.Registry r) {
        r.add("mtop.user.i18n.getBuyerProfile", this::getBuyerProfile);
        r.add("mtop.user.i18n.buyerProfileModify", this::modifyBuyerProfile);
        r.add("mtop.cat.i18n.getPurchasingCategory", this::getPurchasingCategory);
        r.add("mtop.user.i18n.getBusinessTypes", this::getBusinessTypes);
        r.add("mtop.shop.prod.favorites", this::getFavorites);
        r.add("mtop.shop.prod.follow", this::follow);
    }

    // ---------------------------------------------------------------- profile

    /**
     * Logged in. {} -> BuyerProfileBen {photo, passportPhoto, name, gender, countryRegion,
     * countryCode, email, mobile, wxUnionid, wechatId, passportNumber, companyName,
     * purchasingCategory (ids, ","), purchasingCategoryEnStr (names, ","), annualSourcingAmount,
     * businessType, purchasingFrequency, otherInvitationCode}.
     */
    private Object getBuyerProfile(Call c) throws ApiError {
        JsonObject user = c.currentUser();
        synchronized (c.store()) {
            JsonObject defaults = c.store().obj("buyerProfiles").has(str(user, "id"))
                    ? c.store().obj("buyerProfiles").getAsJsonObject(str(user, "id")) : new JsonObject();
            JsonObject out = new JsonObject();
            for (String field : OWN_FIELDS) {
                out.addProperty(field, user.has(field) ? str(user, field) : str(defaults, field));
            }
            out.addProperty("name", str(user, "name"));
            out.addProperty("email", str(user, "email"));
            out.addProperty("mobile", str(user, "phone"));
            out.addProperty("countryCode", str(user, "phoneCode"));
            out.addProperty("countryRegion", str(user, "country"));
            out.addProperty("purchasingCategoryEnStr", categoryNames(c.store(), str(out, "purchasingCategory")));
            return out;
        }
    }

    /**
     * Logged in. BuyerProfileRequest (the whole profile; absent fields stay as they are) -> {}.
     * Email, mobile and dialing code change only through the verified account screens; a new
     * countryRegion must be the name of one of the seed's countryCodes.
     */
    private Object modifyBuyerProfile(Call c) throws ApiError {
        JsonObject user = c.currentUser();
        JsonObject country = null;
        if (c.has("countryRegion") && !c.str("countryRegion").equals(str(user, "country"))) {
            country = c.find("countryCodes", "name", c.str("countryRegion"), "unknown country/region: " + c.str("countryRegion"));
        }
        synchronized (c.store()) {
            for (String field : OWN_FIELDS) {
                if (c.body().has(field) && !c.body().get(field).isJsonNull()) {
                    user.addProperty(field, c.str(field).trim());
                }
            }
            if (c.has("name")) {
                user.addProperty("name", c.str("name").trim());
            }
            if (country != null) {
                user.addProperty("country", str(country, "name"));
                user.addProperty("countryIso", str(country, "iso"));
            }
        }
        Server.log("buyer profile of user " + str(user, "id") + " saved: " + c.body());
        return null;
    }

    /** {} -> [Category {v, n}]: the top-level categories of the catalogue. */
    private Object getPurchasingCategory(Call c) {
        JsonArray out = new JsonArray();
        synchronized (c.store()) {
            for (JsonElement e : c.store().list("categories")) {
                JsonObject cat = e.getAsJsonObject();
                if (cat.get("parentId").getAsInt() == 0) {
                    out.add(Store.json("v", cat.get("id").getAsInt(), "n", str(cat, "name")));
                }
            }
        }
        return out;
    }

    /** {} -> [YwtBusinessTypeVean {name}]. */
    private Object getBusinessTypes(Call c) {
        synchronized (c.store()) {
            return Store.copy(c.store().list("businessTypes"));
        }
    }

    // ---------------------------------------------------------------- followed products

    /**
     * Logged in. {pageNum, pageSize} -> MyFocusProductResponse {products: [Product {id, name,
     * picUrl, priceUnit (currency symbol), price, minOrderQuantity, prodUnit}]}, newest follow first.
     */
    private Object getFavorites(Call c) throws ApiError {
        JsonObject user = c.currentUser();
        JsonArray all = new JsonArray();
        synchronized (c.store()) {
            for (String id : Store.strings(followed(user))) {
                JsonObject p = c.store().find("products", "id", id);
                if (p == null) {
                    continue;
                }
                String[] price = Store.chosenPrice(c, p, str(p, "price"));
                all.add(Store.json("id", str(p, "id"), "name", str(p, "name"), "picUrl", str(p, "picUrl"),
                        "priceUnit", price[1], "price", price[0],
                        "minOrderQuantity", str(p, "minOrder"), "prodUnit", str(p, "priceUnit")));
            }
        }
        JsonObject out = new JsonObject();
        out.add("products", Store.page(all, c.integer("pageNum", 1), c.integer("pageSize", 10)));
        return out;
    }

    /** Logged in. {id: product id, favor: true to follow, false to unfollow} -> {}. */
    private Object follow(Call c) throws ApiError {
        JsonObject user = c.currentUser();
        String id = c.require("id");
        c.find("products", "id", id, "no such product: " + id);
        boolean favor = c.bool("favor", true);
        synchronized (c.store()) {
            JsonArray list = followed(user);
            List<String> ids = new ArrayList<>(Store.strings(list));
            ids.remove(id);
            if (favor) {
                ids.add(0, id);
            }
            JsonArray updated = new JsonArray();
            for (String i : ids) {
                updated.add(i);
            }
            user.add("followedProducts", updated);
        }
        Server.log("user " + str(user, "id") + (favor ? " follows" : " unfollows") + " product " + id);
        return null;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonArray followed(JsonObject user) {
        JsonElement e = user.get("followedProducts");
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            user.add("followedProducts", e);
        }
        return e.getAsJsonArray();
    }

    /** "1,3" -> "Home & Garden,Electronics" (unknown ids are left out). */
    private static String categoryNames(Store store, String ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids.split(",")) {
            JsonObject cat = id.trim().isEmpty() ? null : store.find("categories", "id", id.trim());
            if (cat != null) {
                sb.append(sb.length() > 0 ? "," : "").append(str(cat, "name"));
            }
        }
        return sb.toString();
    }
}
