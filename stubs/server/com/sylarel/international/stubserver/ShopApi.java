package com.sylarel.international.stubserver;

import static com.sylarel.international.stubserver.Store.str;
import static com.sylarel.international.stubserver.Store.chosenPrice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Shop detail, product detail, posters and sharing: the shop's home index (notice,
 * real-shop photos), its products by page, its info card, its evaluations by page, a product's
 * details, a QR code image of a shop's or product's share link, and the share configuration.
 * Shops and products come from the catalogue ("shops", "products"); the extra shop details from
 * "shopDetails" (by shop id), evaluations from "shopEvaluations", share texts from "shareConf"
 * (by type).
 */
public class ShopApi implements ApiArea {
    @Override
    public void register(Server.Registry r) {
        r.add("mtop.shop.store.getShopDetailV5Index", this::getShopIndex);
        r.add("mtop.search.app.product.inshop.buyer.search", this::searchInShop);
        r.add("mtop.shop.store.getShopDetailV5Info", this::getShopInfo);
        r.add("mtop.shop.store.evaluate.list", this::getEvaluations);
        r.add("mtop.shop.prod.detail", this::getProductDetail);
        r.add("mtop.shop.store.share.qrCode", this::getShopQrCode);
        r.add("mtop.shop.prod.share.qrCode", this::getProductQrCode);
        r.add("mtop.share.conf", this::getShareConf);
    }

    /**
     * {shopId, searchKeyWord} -> ShopDetailBaseInfoResponse {name, iconUrl, notice, fans,
     * shopLAPic {piclaLeft, piclaCenter, piclaRight, piclaOthers ("a,b")}}.
     */
    private Object getShopIndex(Call c) throws ApiError {
        JsonObject shop = shop(c, c.require("shopId"));
        JsonObject out = Store.json("id", str(shop, "id"), "name", str(shop, "name"),
                "iconUrl", str(shop, "logo"), "notice", str(shop, "notice"), "mobile", str(shop, "phone"));
        List<String> photos = Store.strings(shop.has("photos") ? shop.getAsJsonArray("photos") : new JsonArray());
        JsonObject real = new JsonObject();
        String[] keys = {"piclaLeft", "piclaCenter", "piclaRight"};
        for (int i = 0; i < keys.length; i++) {
            real.addProperty(keys[i], i < photos.size() ? photos.get(i) : "");
        }
        real.addProperty("piclaOthers", photos.size() > 3 ? String.join(",", photos.subList(3, photos.size())) : "");
        out.add("shopLAPic", real);
        return out;
    }

    /**
     * {shopId, onlyMainProd (1 = main products only), pageNo, pageSize} -> MainProductResponse
     * {products: [{id, name, picUrl, priceUnit (currency symbol), price, minOrderQuantity, prodUnit}]}.
     */
    private Object searchInShop(Call c) throws ApiError {
        String shopId = c.require("shopId");
        shop(c, shopId);
        boolean onlyMain = c.integer("onlyMainProd", 0) == 1;
        int pageNo = c.integer("pageNo", 1);
        int pageSize = c.integer("pageSize", 20);
        if (pageNo < 1 || pageSize < 1) {
            throw new ApiError(Server.CODE_BAD_PARAM, "bad page: " + pageNo + "/" + pageSize);
        }
        JsonArray all = new JsonArray();
        synchronized (c.store()) {
            for (JsonElement e : c.store().list("products")) {
                JsonObject p = e.getAsJsonObject();
                if (!shopId.equals(str(p, "shopId"))) {
                    continue;
                }
                if (onlyMain && !(p.has("mainProduct") && p.get("mainProduct").getAsBoolean())) {
                    continue;
                }
                String[] price = chosenPrice(c, p, str(p, "price"));
                all.add(Store.json("id", str(p, "id"), "name", str(p, "name"), "picUrl", str(p, "picUrl"),
                        "priceUnit", price[1], "price", price[0],
                        "minOrderQuantity", str(p, "minOrder"), "prodUnit", str(p, "priceUnit")));
            }
        }
        JsonObject out = new JsonObject();
        out.add("products", Store.page(all, pageNo, pageSize));
        return out;
    }

    /**
     * {shopId} -> ShopDetailInfoResponse {name, iconUrl, address, identifierIcons, shopManager
     * {mainSell, sellChannel, mainBrand, factoryPics ("a,b")}, shopContact {sellerName, sellerPhone,
     * tel, fax, email, qq, wechat}, honorIcons [{iconUrl, name}]}.
     */
    private Object getShopInfo(Call c) throws ApiError {
        JsonObject shop = shop(c, c.require("shopId"));
        JsonObject d = details(c, str(shop, "id"));
        JsonObject out = Store.json("name", str(shop, "name"), "iconUrl", str(shop, "logo"),
                "address", d.has("address") ? str(d, "address") : str(shop, "location"));
        out.add("identifierIcons", d.has("identifierIcons") ? Store.copy(d.get("identifierIcons")) : new JsonArray());
        out.add("shopManager", Store.json("mainSell", str(shop, "mainBusiness"),
                "sellChannel", d.has("sellChannel") ? d.get("sellChannel").getAsLong() : 1,
                "mainBrand", str(d, "mainBrand"),
                "factoryPics", d.has("factoryPics") ? String.join(",", Store.strings(d.getAsJsonArray("factoryPics"))) : ""));
        JsonObject contact = d.has("contact") ? d.getAsJsonObject("contact") : new JsonObject();
        out.add("shopContact", Store.json("sellerName", str(shop, "contact"), "sellerPhone", str(shop, "phone"),
                "tel", str(contact, "tel"), "fax", str(contact, "fax"), "email", str(contact, "email"),
                "qq", str(contact, "qq"), "wechat", str(contact, "wechat")));
        out.add("honorIcons", d.has("honors") ? Store.copy(d.get("honors")) : new JsonArray());
        return out;
    }

    /**
     * {shopId, pageNo, pageSize} -> PageData {list: [{icon, nickname, createTime, starNum, starIcon,
     * content}], total}, newest first.
     */
    private Object getEvaluations(Call c) throws ApiError {
        String shopId = c.require("shopId");
        shop(c, shopId);
        int pageNo = c.integer("pageNo", 1);
        int pageSize = c.integer("pageSize", 20);
        if (pageNo < 1 || pageSize < 1) {
            throw new ApiError(Server.CODE_BAD_PARAM, "bad page: " + pageNo + "/" + pageSize);
        }
        List<JsonObject> items = new ArrayList<>();
        synchronized (c.store()) {
            for (JsonElement e : c.store().list("shopEvaluations")) {
                if (shopId.equals(str(e.getAsJsonObject(), "shopId"))) {
                    items.add(Store.copy(e.getAsJsonObject()));
                }
            }
        }
        items.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        JsonArray all = new JsonArray();
        for (JsonObject item : items) {
            item.remove("shopId");
            all.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("list", Store.page(all, pageNo, pageSize));
        out.addProperty("total", all.size());
        return out;
    }

    /**
     * {prodId} -> ProductDetailInfoResponse {productId, name, pics, priceList [{p, n, u}],
     * minQuantity, specification, shopId, shopName, shopIcon, prodUrl, shopUrl}.
     */
    private Object getProductDetail(Call c) throws ApiError {
        JsonObject p = product(c, c.require("prodId"));
        JsonObject shop = c.store().find("shops", "id", str(p, "shopId"));
        JsonObject out = Store.json("productId", str(p, "id"), "name", str(p, "name"),
                "minQuantity", p.has("minOrder") ? p.get("minOrder").getAsInt() : 1,
                "specification", str(p, "description"), "shopId", str(p, "shopId"),
                "shopName", shop == null ? "" : str(shop, "name"), "shopIcon", shop == null ? "" : str(shop, "logo"),
                "prodUrl", productLink(c, str(p, "id")), "shopUrl", shopLink(c, str(p, "shopId")));
        out.add("pics", p.has("pics") ? Store.copy(p.get("pics")) : new JsonArray());
        JsonArray prices = new JsonArray();
        String[] price = chosenPrice(c, p, str(p, "price"));
        prices.add(Store.json("p", price[0], "n", str(p, "minOrder"), "u", price[1]));
        out.add("priceList", prices);
        return out;
    }

    /** {shopId} -> ShopPosterQRResponse {qrCodeUrl}: a PNG QR code of the shop's share link. */
    private Object getShopQrCode(Call c) throws ApiError {
        JsonObject shop = shop(c, c.require("shopId"));
        return Store.json("qrCodeUrl", qrImage(c, shopLink(c, str(shop, "id"))));
    }

    /** {prodId} -> ProductPosterQRResponse {qrCodeUrl}: a PNG QR code of the product's share link. */
    private Object getProductQrCode(Call c) throws ApiError {
        JsonObject p = product(c, c.require("prodId"));
        return Store.json("qrCodeUrl", qrImage(c, productLink(c, str(p, "id"))));
    }

    /** {type} -> ShareInfoResult {link, title, pic, content}: the type's texts of "shareConf". */
    private Object getShareConf(Call c) throws ApiError {
        int type = c.integer("type", 0);
        JsonObject conf = c.store().obj("shareConf");
        if (!conf.has(String.valueOf(type))) {
            throw new ApiError(Server.CODE_BAD_PARAM, "no share configuration for type " + type);
        }
        JsonObject t = conf.getAsJsonObject(String.valueOf(type));
        return Store.json("link", str(t, "link"), "title", str(t, "title"), "pic", str(t, "pic"),
                "content", str(t, "content"));
    }

    // ---------------------------------------------------------------- helpers

    private static String productLink(Call c, String id) {
        return c.baseUrl() + "page/prodViewId?id=" + id;
    }

    private static String shopLink(Call c, String id) {
        return c.baseUrl() + "page/shop?id=" + id;
    }

    /**
     * The URL of a PNG QR code of the text (made once per text and kept as an upload).
     */
    @SuppressWarnings("unchecked")
    private static String qrImage(Call c, String text) throws ApiError {
        Map<String, String> made = (Map<String, String>) c.store().state()
                .computeIfAbsent("shopQrImages", k -> new HashMap<String, String>());
        synchronized (made) {
            String stored = made.get(text);
            if (stored == null) {
                try {
                    Map<EncodeHintType, Object> hints = new HashMap<>();
                    hints.put(EncodeHintType.MARGIN, 2);
                    BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240, hints);
                    BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
                    for (int y = 0; y < m.getHeight(); y++) {
                        for (int x = 0; x < m.getWidth(); x++) {
                            img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                        }
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    ImageIO.write(img, "png", out);
                    stored = c.store().saveUpload("qr.png", "image/png", out.toByteArray());
                } catch (WriterException | IOException e) {
                    throw new ApiError(Server.CODE_FAIL, "cannot make the QR code: " + e);
                }
                made.put(text, stored);
                Server.log("QR code of " + text + " -> files/" + stored);
            }
            return c.baseUrl() + "files/" + stored;
        }
    }

    private static JsonObject shop(Call c, String id) throws ApiError {
        return c.find("shops", "id", id, "no shop " + id);
    }

    private static JsonObject product(Call c, String id) throws ApiError {
        return c.find("products", "id", id, "no product " + id);
    }

    private static JsonObject details(Call c, String shopId) {
        JsonObject all = c.store().obj("shopDetails");
        return all.has(shopId) ? all.getAsJsonObject(shopId) : new JsonObject();
    }
}
