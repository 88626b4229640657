package com.sylarel.international.stubserver;

import static com.sylarel.international.stubserver.Store.str;
import static com.sylarel.international.stubserver.Store.chosenPrice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Search entry and search results: search history per user (saved by each product search,
 * listed, cleared), "you may want to find" words, product and shop search over the catalogue by
 * keyword or category with sort, filters and pages, the filter conditions of a search, the
 * promoted-shop banner and the dedicated customer service. Seed keys: searchShopInfo,
 * searchProductSources, searchGuessWords, searchPromotedShopIds, searchBadges, searchCustomService;
 * products, shops and categories are read from the catalogue.
 */
public class SearchApi implements ApiArea {
    /** State: user id -> that user's search words, newest first (List<String>). */
    public static final String STATE_HISTORY = "search.history";
    /** History words kept per user. */
    private static final int HISTORY_SIZE = 10;

    @Override
    public void register(Server.Registry r) {
        r.add("mtop.search.getHistorySearchKeywords", this::getHistory);
        r.add("mtop.search.delHistorySearchKeywords", this::deleteHistory);
        r.add("mtop.search.getGuessYouWantToFind", this::getGuessWords);
        r.add("mtop.search.app.product.buyer.search", this::searchProducts);
        r.add("mtop.search.app.shop.buyer.search", this::searchShops);
        r.add("mtop.search.app.filter.conditions", this::getFilterConditions);
        r.add("mtop.search.app.shop.banner.search", this::getShopBanner);
        r.add("mtop.uc.getSpecializedCustomService", this::getCustomService);
    }

    /** {bizType} -> SearchHistoryResponse {searchKeywords}: the user's words, newest first. */
    private Object getHistory(Call c) throws ApiError {
        List<String> history = history(c, c.requireUser());
        JsonObject out = new JsonObject();
        synchronized (history) {
            out.add("searchKeywords", Store.GSON.toJsonTree(new ArrayList<>(history)));
        }
        return out;
    }

    /** {bizType} -> {}; forgets the user's words. */
    private Object deleteHistory(Call c) throws ApiError {
        List<String> history = history(c, c.requireUser());
        synchronized (history) {
            history.clear();
        }
        return null;
    }

    /** {} -> SearchLikeResponse {title, wantToFindKeywords}. */
    private Object getGuessWords(Call c) {
        JsonObject seed;
        synchronized (c.store()) {
            seed = Store.copy(c.store().obj("searchGuessWords"));
        }
        JsonObject out = new JsonObject();
        out.add("title", seed.get("title"));
        out.add("wantToFindKeywords", seed.has("words") ? seed.get("words") : new JsonArray());
        return out;
    }

    /**
     * SearchProductRequest {searchKeyword, keywordType (0 word, 1 category catId), catId,
     * catIdFilter, submarketIdFilter (ids joined by ","), productSourceType (0 any), authStatus (1
     * verified suppliers only), sortType (0 best match, 1 price high to low, 2 price low to high, 3
     * popularity), minOrder, priceMin, priceMax (-1 unset), pageNo, pageSize} ->
     * SearchProductResponse {products}. The first page of a word search by a logged-in user is saved
     * in the user's history.
     */
    private Object searchProducts(Call c) throws ApiError {
        int pageNo = c.integer("pageNo", 1);
        int pageSize = c.integer("pageSize", 20);
        if (pageNo < 1 || pageSize < 1) {
            throw new ApiError(Server.CODE_BAD_PARAM, "bad page: " + pageNo + "/" + pageSize);
        }
        String userId = c.userId();
        String keyword = c.str("searchKeyword", "").trim();
        if (userId != null && pageNo == 1 && c.integer("keywordType", 0) == 0 && !keyword.isEmpty()) {
            remember(c, userId, keyword);
        }
        Set<String> cates = ids(c.str("catIdFilter", ""));
        Set<String> markets = ids(c.str("submarketIdFilter", ""));
        int sourceType = c.integer("productSourceType", 0);
        boolean verifiedOnly = c.integer("authStatus", 0) == 1;
        int minOrder = c.integer("minOrder", -1);
        double priceMin = number(c.str("priceMin"), -1);
        double priceMax = number(c.str("priceMax"), -1);
        final int sortType = c.integer("sortType", 0);

        JsonArray products = new JsonArray();
        synchronized (c.store()) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : matchedProducts(c)) {
                JsonObject shop = c.store().find("shops", "id", str(p, "shopId"));
                JsonObject info = shopInfo(c, str(p, "shopId"));
                double price = number(chosenPrice(c, p, str(p, "price"))[0], 0);
                if ((!cates.isEmpty() && !inCategories(c, p, cates))
                        || (!markets.isEmpty() && !markets.contains(province(shop)))
                        || (sourceType > 0 && intOf(info, "supplierType") != sourceType)
                        || (verifiedOnly && !boolOf(info, "verified"))
                        || (minOrder >= 0 && intOf(p, "minOrder") > minOrder)
                        || (priceMin >= 0 && price < priceMin)
                        || (priceMax >= 0 && price > priceMax)) {
                    continue;
                }
                found.add(p);
            }
            final String word = keyword.toLowerCase(Locale.ROOT);
            Comparator<JsonObject> hot = (a, b) -> Integer.compare(intOf(b, "hotIndex"), intOf(a, "hotIndex"));
            Comparator<JsonObject> order;
            if (sortType == 1) {
                order = (a, b) -> Double.compare(number(str(b, "price"), 0), number(str(a, "price"), 0));
            } else if (sortType == 2) {
                order = (a, b) -> Double.compare(number(str(a, "price"), 0), number(str(b, "price"), 0));
            } else if (sortType == 3) {
                order = hot;
            } else {
                // Best match: the word in the product name first, then the more popular.
                order = (a, b) -> Boolean.compare(str(b, "name").toLowerCase(Locale.ROOT).contains(word),
                        str(a, "name").toLowerCase(Locale.ROOT).contains(word));
                order = order.thenComparing(hot);
            }
            Collections.sort(found, order);
            JsonObject badges = c.store().obj("searchBadges");
            JsonArray all = new JsonArray();
            for (JsonObject p : found) {
                JsonObject shop = c.store().find("shops", "id", str(p, "shopId"));
                JsonObject info = shopInfo(c, str(p, "shopId"));
                String[] price = chosenPrice(c, p, str(p, "price"));
                JsonObject item = Store.json("id", str(p, "id"), "name", str(p, "name"),
                        "picUrl", str(p, "picUrl"), "priceUnit", price[1],
                        "price", price[0] + " / " + str(p, "priceUnit"),
                        "hotIndex", str(p, "hotIndex"),
                        "link", "sylarel://productDetail?id=" + str(p, "id"),
                        "shopName", shop == null ? "" : str(shop, "name"),
                        "shopLink", "sylarel://shopDetail?id=" + str(p, "shopId"));
                item.add("adIcon", null);
                item.add("sourceIcon", boolOf(info, "verified") ? Store.copy(badges.get("verified")) : null);
                item.add("vipIcon", shop != null && boolOf(shop, "vip") ? Store.copy(badges.get("vip")) : null);
                item.add("hotIndexIcon", badges.has("hot") ? Store.copy(badges.get("hot")) : null);
                all.add(item);
            }
            products = Store.page(all, pageNo, pageSize);
        }
        JsonObject out = new JsonObject();
        out.add("products", products);
        return out;
    }

    /**
     * SearchStoreRequest {searchKeyword, keywordType, catId, submarketIdFilter, sellChannel (0 any,
     * 1 domestic, 2 foreign), sortType (0 default: verified first, then more matching products; 1
     * best selling), authStatus, pageNo, pageSize} -> SearchStoreResponse {shops: [{id, name,
     * iconUrl, mainSell, businessAge, employeeNum, companyArea, products: [{id, name, picUrl}]}]}.
     */
    private Object searchShops(Call c) throws ApiError {
        int pageNo = c.integer("pageNo", 1);
        int pageSize = c.integer("pageSize", 20);
        if (pageNo < 1 || pageSize < 1) {
            throw new ApiError(Server.CODE_BAD_PARAM, "bad page: " + pageNo + "/" + pageSize);
        }
        Set<String> markets = ids(c.str("submarketIdFilter", ""));
        int sellChannel = c.integer("sellChannel", 0);
        boolean verifiedOnly = c.integer("authStatus", 0) == 1;
        int sortType = c.integer("sortType", 0);

        JsonArray shops;
        synchronized (c.store()) {
            final Map<String, List<JsonObject>> hits = matchedShops(c);
            List<JsonObject> found = new ArrayList<>();
            for (String id : hits.keySet()) {
                JsonObject shop = c.store().find("shops", "id", id);
                JsonObject info = shopInfo(c, id);
                int channel = intOf(info, "sellChannel");
                if ((!markets.isEmpty() && !markets.contains(province(shop)))
                        || (sellChannel > 0 && channel != sellChannel && channel != 3)
                        || (verifiedOnly && !boolOf(info, "verified"))) {
                    continue;
                }
                found.add(shop);
            }
            final Map<String, Integer> sales = new LinkedHashMap<>();
            for (JsonObject shop : found) {
                int sum = 0;
                for (JsonObject p : productsOf(c, str(shop, "id"))) {
                    sum += intOf(p, "hotIndex");
                }
                sales.put(str(shop, "id"), sum);
            }
            Comparator<JsonObject> order;
            if (sortType == 1) {
                order = (a, b) -> Integer.compare(sales.get(str(b, "id")), sales.get(str(a, "id")));
            } else {
                order = (a, b) -> Boolean.compare(boolOf(shopInfo(c, str(b, "id")), "verified"),
                        boolOf(shopInfo(c, str(a, "id")), "verified"));
                order = order.thenComparing((a, b) -> Integer.compare(hits.get(str(b, "id")).size(),
                        hits.get(str(a, "id")).size()));
            }
            Collections.sort(found, order);
            int year = Calendar.getInstance().get(Calendar.YEAR);
            JsonArray all = new JsonArray();
            for (JsonObject shop : found) {
                String id = str(shop, "id");
                JsonObject info = shopInfo(c, id);
                String since = str(shop, "since");
                JsonObject item = Store.json("id", id, "name", str(shop, "name"), "iconUrl", str(shop, "logo"),
                        "mainSell", str(shop, "mainBusiness"),
                        "businessAge", since.isEmpty() ? "" : String.valueOf(Math.max(year - (int) number(since, year), 1)),
                        "employeeNum", str(info, "employeeNum"), "companyArea", str(info, "companyArea"));
                // Matching products first, then the shop's other products.
                List<JsonObject> shown = new ArrayList<>(hits.get(id));
                for (JsonObject p : productsOf(c, id)) {
                    if (!shown.contains(p)) {
                        shown.add(p);
                    }
                }
                JsonArray products = new JsonArray();
                for (JsonObject p : shown) {
                    products.add(Store.json("id", str(p, "id"), "name", str(p, "name"), "picUrl", str(p, "picUrl")));
                }
                item.add("products", products);
                all.add(item);
            }
            shops = Store.page(all, pageNo, pageSize);
        }
        JsonObject out = new JsonObject();
        out.add("shops", shops);
        return out;
    }

    /**
     * FilterConditionsRequest {searchKeyword, keywordType, type, catId} -> FilterConditionsResponse
     * {cates: [{id, name}] of the matching products, locations: [{id, name}] of the matching
     * shops, productSources: [{id, name}]}.
     */
    private Object getFilterConditions(Call c) {
        JsonArray cates = new JsonArray();
        JsonArray locations = new JsonArray();
        JsonArray sources;
        synchronized (c.store()) {
            Set<String> seenCates = new HashSet<>();
            for (JsonObject p : matchedProducts(c)) {
                JsonObject cate = c.store().find("categories", "id", str(p, "categoryId"));
                if (cate != null && seenCates.add(str(cate, "id"))) {
                    cates.add(Store.json("id", str(cate, "id"), "name", str(cate, "name")));
                }
            }
            Set<String> seenPlaces = new HashSet<>();
            for (String id : matchedShops(c).keySet()) {
                String place = province(c.store().find("shops", "id", id));
                if (!place.isEmpty() && seenPlaces.add(place)) {
                    locations.add(Store.json("id", place, "name", place));
                }
            }
            sources = Store.copy(c.store().list("searchProductSources"));
        }
        JsonObject out = new JsonObject();
        out.add("cates", cates);
        out.add("locations", locations);
        out.add("productSources", sources);
        return out;
    }

    /**
     * ProductAdditionalRequest {searchKeyword, keywordType, catId} -> SearchProductAdditional {flag,
     * shopCnt, shops: [{id, headPicUrl, name, link, address, mainSell, adIcon, vipIcon, icons}]}:
     * the promoted shops that match the search.
     */
    private Object getShopBanner(Call c) {
        JsonArray shops = new JsonArray();
        synchronized (c.store()) {
            Map<String, List<JsonObject>> hits = matchedShops(c);
            JsonObject badges = c.store().obj("searchBadges");
            for (JsonElement e : c.store().list("searchPromotedShopIds")) {
                String id = e.getAsString();
                JsonObject shop = c.store().find("shops", "id", id);
                if (shop == null || !hits.containsKey(id)) {
                    continue;
                }
                JsonObject item = Store.json("id", id, "headPicUrl", str(shop, "logo"), "name", str(shop, "name"),
                        "link", "sylarel://shopDetail?id=" + id, "address", str(shop, "location"),
                        "mainSell", str(shop, "mainBusiness"));
                item.add("adIcon", Store.copy(badges.get("ad")));
                item.add("vipIcon", boolOf(shop, "vip") ? Store.copy(badges.get("vip")) : null);
                JsonArray icons = new JsonArray();
                if (boolOf(shopInfo(c, id), "verified")) {
                    icons.add(Store.copy(badges.get("verified")));
                }
                item.add("icons", icons);
                shops.add(item);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("flag", shops.size() > 0 ? 1 : 0);
        out.addProperty("shopCnt", String.valueOf(shops.size()));
        out.add("shops", shops);
        return out;
    }

    /** {} -> {accid, name}: the IM account of the logged-in buyer's dedicated customer service. */
    private Object getCustomService(Call c) throws ApiError {
        c.requireUser();
        synchronized (c.store()) {
            return Store.copy(c.store().obj("searchCustomService"));
        }
    }

    // ---- matching (callers hold the store's lock) ----

    /**
     * Products of the search: keywordType 1 with a catId -> the products of that category (or of
     * its sub-categories); otherwise every word of searchKeyword must occur in the product's name,
     * keywords or category names, or in its shop's name (an empty keyword matches all).
     */
    private static List<JsonObject> matchedProducts(Call c) {
        List<JsonObject> out = new ArrayList<>();
        boolean byCategory = c.integer("keywordType", 0) == 1 && c.integer("catId", 0) != 0;
        List<String> words = words(c.str("searchKeyword", ""));
        for (JsonElement e : c.store().list("products")) {
            JsonObject p = e.getAsJsonObject();
            if (byCategory) {
                if (inCategories(c, p, Collections.singleton(String.valueOf(c.integer("catId", 0))))) {
                    out.add(p);
                }
            } else if (matches(productText(c, p), words)) {
                out.add(p);
            }
        }
        return out;
    }

    /**
     * Shops of the search with their matching products: a shop matches through its products, or,
     * for a word search, when every word occurs in its name or main business.
     */
    private static Map<String, List<JsonObject>> matchedShops(Call c) {
        Map<String, List<JsonObject>> out = new LinkedHashMap<>();
        for (JsonObject p : matchedProducts(c)) {
            out.computeIfAbsent(str(p, "shopId"), k -> new ArrayList<>()).add(p);
        }
        boolean byCategory = c.integer("keywordType", 0) == 1 && c.integer("catId", 0) != 0;
        if (!byCategory) {
            List<String> words = words(c.str("searchKeyword", ""));
            for (JsonElement e : c.store().list("shops")) {
                JsonObject shop = e.getAsJsonObject();
                String text = (str(shop, "name") + " " + str(shop, "mainBusiness")).toLowerCase(Locale.ROOT);
                if (!out.containsKey(str(shop, "id")) && matches(text, words)) {
                    out.put(str(shop, "id"), new ArrayList<JsonObject>());
                }
            }
        }
        return out;
    }

    private static String productText(Call c, JsonObject p) {
        StringBuilder text = new StringBuilder(str(p, "name"));
        JsonElement keywords = p.get("keywords");
        if (keywords != null && keywords.isJsonArray()) {
            for (String k : Store.strings(keywords.getAsJsonArray())) {
                text.append(' ').append(k);
            }
        }
        JsonObject cate = c.store().find("categories", "id", str(p, "categoryId"));
        while (cate != null) {
            text.append(' ').append(str(cate, "name"));
            cate = "0".equals(str(cate, "parentId")) ? null : c.store().find("categories", "id", str(cate, "parentId"));
        }
        JsonObject shop = c.store().find("shops", "id", str(p, "shopId"));
        if (shop != null) {
            text.append(' ').append(str(shop, "name"));
        }
        return text.toString().toLowerCase(Locale.ROOT);
    }

    private static boolean matches(String text, List<String> words) {
        for (String w : words) {
            if (!text.contains(w)) {
                return false;
            }
        }
        return true;
    }

    private static List<String> words(String keyword) {
        List<String> out = new ArrayList<>();
        for (String w : keyword.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!w.isEmpty()) {
                out.add(w);
            }
        }
        return out;
    }

    /** True when the product's category, or one of its parents, is among ids. */
    private static boolean inCategories(Call c, JsonObject p, Set<String> ids) {
        JsonObject cate = c.store().find("categories", "id", str(p, "categoryId"));
        while (cate != null) {
            if (ids.contains(str(cate, "id"))) {
                return true;
            }
            cate = "0".equals(str(cate, "parentId")) ? null : c.store().find("categories", "id", str(cate, "parentId"));
        }
        return false;
    }

    private static List<JsonObject> productsOf(Call c, String shopId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c.store().list("products")) {
            if (str(e.getAsJsonObject(), "shopId").equals(shopId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The shop's search facts (seed searchShopInfo), or an empty object. */
    private static JsonObject shopInfo(Call c, String shopId) {
        JsonElement info = c.store().obj("searchShopInfo").get(shopId);
        return info != null && info.isJsonObject() ? info.getAsJsonObject() : new JsonObject();
    }

    /** The province of a shop's location ("Zhejiang, China" -> "Zhejiang"): the location filter's id. */
    private static String province(JsonObject shop) {
        if (shop == null) {
            return "";
        }
        String location = str(shop, "location");
        int comma = location.indexOf(',');
        return (comma >= 0 ? location.substring(0, comma) : location).trim();
    }

    // ---- history ----

    @SuppressWarnings("unchecked")
    private static List<String> history(Call c, String userId) {
        Map<String, List<String>> all = (Map<String, List<String>>) c.store().state()
                .computeIfAbsent(STATE_HISTORY, k -> new ConcurrentHashMap<String, List<String>>());
        return all.computeIfAbsent(userId, k -> Collections.synchronizedList(new ArrayList<String>()));
    }

    private static void remember(Call c, String userId, String keyword) {
        List<String> history = history(c, userId);
        synchronized (history) {
            for (int i = history.size() - 1; i >= 0; i--) {
                if (history.get(i).equalsIgnoreCase(keyword)) {
                    history.remove(i);
                }
            }
            history.add(0, keyword);
            while (history.size() > HISTORY_SIZE) {
                history.remove(history.size() - 1);
            }
        }
    }

    // ---- values ----

    private static Set<String> ids(String joined) {
        Set<String> out = new HashSet<>();
        for (String id : joined.split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    private static double number(String s, double def) {
        if (s == null || s.isEmpty()) {
            return def;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static int intOf(JsonObject o, String key) {
        return (int) number(str(o, key), 0);
    }

    private static boolean boolOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && ("true".equalsIgnoreCase(e.getAsString()) || "1".equals(e.getAsString()));
    }
}
