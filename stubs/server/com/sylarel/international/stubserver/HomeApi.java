package com.sylarel.international.stubserver;

import static com.sylarel.international.stubserver.Store.str;
import static com.sylarel.international.stubserver.Store.chosenPrice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Home tab and channel square: home configuration (HomePageConfigV4), shop specials,
 * hot products, recommended products by page, hot-word clicks, service-mark flushes and the
 * channel square. Seed keys: homeConfig, homeShopSpecials, homeHotProductIds, homeRecommendAds,
 * homeSourceIcon, channelSquare; products and shops are read from the catalogue.
 * Advert tracking (mtop.app.addTrackInfo) is answered by StartApi.
 */
public class HomeApi implements ApiArea {
    /** State: names of service buttons whose mark was flushed (Set<String>). */
    public static final String STATE_FLUSHED = "home.flushedServices";
    /** State: hot-word id -> number of clicks (Map<Integer, Integer>). */
    public static final String STATE_HOT_WORD_CLICKS = "home.hotWordClicks";
    /** State: every recommended-products request as {pageNo, pageSize, timestamp, preTimestamp} (List<JsonObject>). */
    public static final String STATE_RECOMMEND_REQUESTS = "home.recommendRequests";
    /** State: the timestamp of the latest first-page request, which later pages without one continue. */
    public static final String STATE_RECOMMEND_SESSION = "home.recommendSession";

    @Override
    public void register(Server.Registry r) {
        r.add("mtop.app.admin.i18n.getHomeConfigV4", this::getHomeConfig);
        r.add("mtop.app.admin.i18n.clickHotSearchWord", this::clickHotSearchWord);
        r.add("mtop.uc.flushSubscribe", this::flushSubscribe);
        r.add("mtop.app.admin.i18n.getShopSpecial", this::getShopSpecial);
        r.add("mtop.app.admin.i18n.getProductSpecial", this::getProductSpecial);
        r.add("mtop.search.app.product.recommend", this::getRecommendProducts);
        r.add("mtop.uc.getBuyChannelSquare", this::getBuyChannelSquare);
    }

    /**
     * {} -> HomePageConfigV4; buttons whose mark was flushed come back without a mark. No
     * configuration set answers null data.
     */
    private Object getHomeConfig(Call c) {
        JsonObject config;
        synchronized (c.store()) {
            config = Store.copy(c.store().obj("homeConfig"));
        }
        for (String key : new ArrayList<>(config.keySet())) {
            if (key.startsWith("_")) {
                config.remove(key);
            }
        }
        if (config.size() == 0) {
            return JsonNull.INSTANCE;
        }
        Set<String> flushed = flushed(c);
        JsonElement services = config.get("ycbBuyerService");
        if (services != null && services.isJsonArray()) {
            for (JsonElement e : services.getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                if (item.has("name") && flushed.contains(item.get("name").getAsString())) {
                    item.addProperty("sideMarkType", 0);
                    item.addProperty("sideMarkValue", "");
                }
            }
        }
        return config;
    }

    /** {id} -> {}; counts a click on a hot search word of the home configuration. */
    @SuppressWarnings("unchecked")
    private Object clickHotSearchWord(Call c) throws ApiError {
        String id = c.require("id");
        boolean known = false;
        synchronized (c.store()) {
            JsonElement words = c.store().obj("homeConfig").get("hotSearchWords");
            if (words != null && words.isJsonArray()) {
                for (JsonElement e : words.getAsJsonArray()) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                        known = true;
                    }
                }
            }
        }
        if (!known) {
            throw new ApiError(Server.CODE_BAD_PARAM, "no such hot word: " + id);
        }
        Map<Integer, Integer> clicks = (Map<Integer, Integer>) c.store().state()
                .computeIfAbsent(STATE_HOT_WORD_CLICKS, k -> new ConcurrentHashMap<Integer, Integer>());
        clicks.merge(c.integer("id", 0), 1, Integer::sum);
        return null;
    }

    /** {name} -> {}; the service button's mark is not sent again. */
    private Object flushSubscribe(Call c) throws ApiError {
        String name = c.require("name");
        Set<String> flushed = flushed(c);
        synchronized (flushed) {
            flushed.add(name);
        }
        return null;
    }

    /** {} -> ShopRecmdResponse {special: [{index, title, link, shops: [{id, url, picUrl}]}]}. */
    private Object getShopSpecial(Call c) {
        JsonArray special = new JsonArray();
        synchronized (c.store()) {
            for (JsonElement e : c.store().list("homeShopSpecials")) {
                JsonObject seed = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("index", seed.get("index"));
                item.add("title", seed.get("title"));
                item.add("link", seed.get("link"));
                JsonArray shops = new JsonArray();
                for (JsonElement id : seed.getAsJsonArray("shopIds")) {
                    JsonObject shop = c.store().find("shops", "id", id.getAsString());
                    if (shop != null) {
                        shops.add(Store.json("id", id.getAsString(),
                                "url", "sylarel://shopDetail?id=" + id.getAsString(),
                                "picUrl", str(shop, "logo")));
                    }
                }
                item.add("shops", shops);
                special.add(item);
            }
        }
        JsonObject out = new JsonObject();
        out.add("special", special);
        return out;
    }

    /** {} -> ProdRecmdResponse {prodcmds: [{id, name, picUrl, priceUnit, price, link}]}. */
    private Object getProductSpecial(Call c) {
        JsonArray prodcmds = new JsonArray();
        synchronized (c.store()) {
            for (JsonElement id : c.store().list("homeHotProductIds")) {
                JsonObject p = c.store().find("products", "id", id.getAsString());
                if (p != null) {
                    String[] price = chosenPrice(c, p, str(p, "price"));
                    prodcmds.add(Store.json("id", str(p, "id"), "name", str(p, "name"),
                            "picUrl", str(p, "picUrl"), "priceUnit", price[1],
                            "price", price[0] + " / " + str(p, "priceUnit"),
                            "link", "sylarel://productDetail?id=" + str(p, "id")));
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("prodcmds", prodcmds);
        return out;
    }

    /**
     * {pageNo, pageSize, timestamp, preTimestamp} -> RecommendProductListResponse {products}. The
     * list is the catalogue, newest first, with the seed's adverts (type 1) at their positions;
     * products of verified (vip) shops carry the source badge (sourceType 1). Every request is
     * kept with its times; a further page sent without a timestamp continues the latest first page.
     */
    @SuppressWarnings("unchecked")
    private Object getRecommendProducts(Call c) throws ApiError {
        int pageNo = c.integer("pageNo", 1);
        int pageSize = c.integer("pageSize", 20);
        if (pageNo < 1 || pageSize < 1) {
            throw new ApiError(Server.CODE_BAD_PARAM, "bad page: " + pageNo + "/" + pageSize);
        }
        String timestamp = c.str("timestamp", "");
        Map<String, Object> state = c.store().state();
        if (pageNo == 1 && !timestamp.isEmpty()) {
            state.put(STATE_RECOMMEND_SESSION, timestamp);
        } else if (timestamp.isEmpty() && state.containsKey(STATE_RECOMMEND_SESSION)) {
            timestamp = (String) state.get(STATE_RECOMMEND_SESSION);
        }
        JsonObject request = Store.json("pageNo", pageNo, "pageSize", pageSize,
                "timestamp", timestamp, "preTimestamp", c.str("preTimestamp", ""));
        List<JsonObject> requests = (List<JsonObject>) state.computeIfAbsent(STATE_RECOMMEND_REQUESTS,
                k -> Collections.synchronizedList(new ArrayList<JsonObject>()));
        requests.add(request);
        Server.log("recommend page " + request);

        JsonArray all = new JsonArray();
        synchronized (c.store()) {
            List<JsonObject> products = new ArrayList<>();
            for (JsonElement e : c.store().list("products")) {
                products.add(e.getAsJsonObject());
            }
            // Newest first; same day keeps catalogue order.
            products.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
            JsonObject sourceIcon = c.store().obj("homeSourceIcon");
            for (JsonObject p : products) {
                JsonObject shop = c.store().find("shops", "id", str(p, "shopId"));
                boolean verified = shop != null && shop.has("vip") && shop.get("vip").getAsBoolean();
                String[] price = chosenPrice(c, p, str(p, "price"));
                JsonObject item = Store.json("id", str(p, "id"), "type", 0, "name", str(p, "name"),
                        "picUrl", str(p, "picUrl"), "link", "sylarel://productDetail?id={productId}",
                        "priceUnit", price[1], "price", price[0],
                        "sourceType", verified ? 1 : 0);
                item.add("sourceIcon", verified ? Store.copy(sourceIcon) : null);
                all.add(item);
            }
            for (JsonElement e : c.store().list("homeRecommendAds")) {
                JsonObject ad = e.getAsJsonObject();
                JsonObject item = Store.json("id", str(ad, "id"), "type", 1, "picUrl", str(ad, "picUrl"),
                        "link", str(ad, "link"));
                int at = Math.min(Math.max(ad.get("position").getAsInt(), 0), all.size());
                JsonArray shifted = new JsonArray();
                for (int i = 0; i < all.size(); i++) {
                    if (i == at) {
                        shifted.add(item);
                    }
                    shifted.add(all.get(i));
                }
                if (at == all.size()) {
                    shifted.add(item);
                }
                all = shifted;
            }
        }
        JsonObject out = new JsonObject();
        out.add("products", Store.page(all, pageNo, pageSize));
        return out;
    }

    /** {} -> PurchaserChanalResponse {list: [{name, desc, icon, url, needLogin}]}. */
    private Object getBuyChannelSquare(Call c) {
        JsonObject out = new JsonObject();
        synchronized (c.store()) {
            out.add("list", Store.copy(c.store().list("channelSquare")));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Set<String> flushed(Call c) {
        return (Set<String>) c.store().state().computeIfAbsent(STATE_FLUSHED,
                k -> Collections.synchronizedSet(new TreeSet<String>()));
    }
}
