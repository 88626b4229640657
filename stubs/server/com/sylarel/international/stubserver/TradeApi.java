package com.sylarel.international.stubserver;

import static com.sylarel.international.stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Foreign-trade sales orders. Orders are the seed list "orders" ({billNo, externalBillNo,
 * buyerId, storeId, shopName, shopNameEn, customerName, mobile, sellerAccId, createTime,
 * goodsTotalNum, totalOrder, saleOrderStatus, pdfPicUrl[], buyerPic[], buyerRemark, sellerPic[],
 * sellerRemark}); a buyer sees only the orders whose buyerId is theirs. All calls are "logged in".
 * <p>
 * saleOrderStatus: 1 waiting for the seller to send it to the buyer, -1 waiting for the buyer to
 * confirm the purchase order, 4 foreign exchange to be settled (vouchers), 5 completed, -2 closed.
 * The list's status filter is a tab code: 1 "to be confirmed" (-1, 0, 1), 4 "to be settled" (4),
 * 7 "completed" (5); none or 0 is every open order. Closed orders leave every list.
 */
public class TradeApi implements ApiArea {
    public static final int STATUS_CLOSED = -2;
    public static final int STATUS_TO_CONFIRM = -1;
    public static final int STATUS_TO_SEND = 1;
    public static final int STATUS_TO_SETTLE = 4;
    public static final int STATUS_COMPLETED = 5;

    /** Voucher upload type: 0 the buyer's payment voucher, 1 the seller's shipping voucher. */
    private static final int TYPE_BUYER = 0;

    @Override
    public void register(Server.Registry r) {
        r.add("mtop.bill.foreign.buyer.getBillSaleListForBuyer", this::list);
        r.add("mtop.bill.foreign.order.detail", this::detail);
        r.add("mtop.bill.foreign.buyer.confirm", this::confirm);
        r.add("mtop.bill.foreign.buyer.confirmBill", this::confirm);
        r.add("mtop.bill.foreign.upload.document", this::uploadDocument);
        r.add("mtop.bill.foreign.seller.finish", this::finish);
        r.add("mtop.bill.foreign.seller.saleOrder.send", this::send);
        r.add("mtop.bill.foreign.seller.saleOrder.delete", this::delete);
        r.add("mtop.deal.seller.refundAndClose", this::refundAndClose);
        r.add("mtop.deal.common.closeOrder", this::closeOrder);
        r.add("mtop.bill.foreign.seller.signUp", this::signUp);
        r.add("mtop.shop.store.getShopContact", this::getShopContact);
        r.add("mtop.shop.store.modifyShopContact", this::modifyShopContact);
    }

    // ---------------------------------------------------------------- list and detail

    /**
     * {status?, pageNo, pageSize} -> SalesSlipData {billList: [BillListDTO], vos: []}, newest first;
     * no data (null) when the page is empty.
     */
    private Object list(Call c) throws ApiError {
        String userId = c.requireUser();
        int status = c.integer("status", 0);
        List<JsonObject> matching = new ArrayList<>();
        synchronized (c.store()) {
            for (JsonElement e : c.store().list("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (userId.equals(str(o, "buyerId")) && matches(status, o.get("saleOrderStatus").getAsInt())) {
                    matching.add(o);
                }
            }
            matching.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
            JsonArray all = new JsonArray();
            for (JsonObject o : matching) {
                all.add(row(o));
            }
            JsonArray page = Store.page(all, c.integer("pageNo", 1), c.integer("pageSize", 20));
            if (page.size() == 0) {
                return JsonNull.INSTANCE;
            }
            JsonObject out = new JsonObject();
            out.add("billList", page);
            out.add("vos", new JsonArray());
            return out;
        }
    }

    private static boolean matches(int filter, int status) {
        if (status == STATUS_CLOSED) {
            return false;
        }
        switch (filter) {
            case 0:
                return true;
            case 1:
                return status == STATUS_TO_CONFIRM || status == 0 || status == STATUS_TO_SEND;
            case 4:
                return status == STATUS_TO_SETTLE;
            case 7:
                return status == STATUS_COMPLETED;
            default:
                return status == filter;
        }
    }

    /** A list row (BillListDTO): the order with its first page picture as pdfPicUrl. */
    private static JsonObject row(JsonObject o) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"billNo", "externalBillNo", "shopName", "shopNameEn", "customerName",
                "storeId", "createTime", "goodsTotalNum", "totalOrder", "saleOrderStatus"}) {
            r.add(k, Store.copy(o.get(k)));
        }
        r.addProperty("billId", str(o, "billNo"));
        r.addProperty("payStatus", o.has("payStatus") ? o.get("payStatus").getAsInt() : 0);
        JsonArray pics = o.getAsJsonArray("pdfPicUrl");
        r.addProperty("pdfPicUrl", pics == null || pics.size() == 0 ? null : pics.get(0).getAsString());
        return r;
    }

    /** {billNo} -> SaleOrderDetail. */
    private Object detail(Call c) throws ApiError {
        JsonObject o = order(c, c.require("billNo"));
        synchronized (c.store()) {
            return Store.copy(o);
        }
    }

    // ---------------------------------------------------------------- changes

    /** {billNo} -> {}; the buyer confirms the purchase order: -1 becomes 4 (to be settled). */
    private Object confirm(Call c) throws ApiError {
        JsonObject o = order(c, c.require("billNo"));
        synchronized (c.store()) {
            requireStatus(o, STATUS_TO_CONFIRM);
            setStatus(o, STATUS_TO_SETTLE);
        }
        return null;
    }

    /**
     * {billNo, type, info: "{pic: [urls], remark}"} -> {}; type 0 stores the buyer's payment voucher
     * (status 4 only), 1 the seller's shipping voucher. Once both sides have vouchers the foreign
     * exchange is settled and the order is completed (5).
     */
    private Object uploadDocument(Call c) throws ApiError {
        JsonObject o = order(c, c.require("billNo"));
        JsonObject info = parseInfo(c.require("info"));
        JsonArray pics = info.has("pic") && info.get("pic").isJsonArray() ? info.getAsJsonArray("pic") : new JsonArray();
        if (pics.size() == 0) {
            throw new ApiError(Server.CODE_BAD_PARAM, "Please upload the voucher");
        }
        String remark = info.has("remark") && !info.get("remark").isJsonNull() ? info.get("remark").getAsString() : "";
        boolean buyer = c.integer("type", TYPE_BUYER) == TYPE_BUYER;
        synchronized (c.store()) {
            requireStatus(o, STATUS_TO_SETTLE);
            o.add(buyer ? "buyerPic" : "sellerPic", Store.copy(pics));
            o.addProperty(buyer ? "buyerRemark" : "sellerRemark", remark);
            if (buyer) {
                o.addProperty("payStatus", 1);
            }
            if (hasPics(o, "buyerPic") && hasPics(o, "sellerPic")) {
                setStatus(o, STATUS_COMPLETED);
            }
        }
        return null;
    }

    private static JsonObject parseInfo(String info) throws ApiError {
        try {
            JsonElement e = JsonParser.parseString(info);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // falls through
        }
        throw new ApiError(Server.CODE_BAD_PARAM, "info is not a JSON object");
    }

    /** {billNo} -> {}; the seller completes the settlement: 4 with both vouchers becomes 5. */
    private Object finish(Call c) throws ApiError {
        JsonObject o = order(c, c.require("billNo"));
        synchronized (c.store()) {
            requireStatus(o, STATUS_TO_SETTLE);
            if (!hasPics(o, "buyerPic") || !hasPics(o, "sellerPic")) {
                throw new ApiError("Both the payment and the shipping voucher are needed");
            }
            setStatus(o, STATUS_COMPLETED);
        }
        return null;
    }

    /**
     * {saleOrderNo, mobile} -> SendOrderBean {result}: 1 when a user has that phone number (the
     * order then waits for the buyer's confirmation, -1), else 0 and nothing changes.
     */
    private Object send(Call c) throws ApiError {
        JsonObject o = order(c, c.require("saleOrderNo"));
        String mobile = c.require("mobile");
        int result = 0;
        synchronized (c.store()) {
            requireStatus(o, STATUS_TO_SEND);
            if (c.store().find("users", "phone", mobile) != null) {
                setStatus(o, STATUS_TO_CONFIRM);
                result = 1;
            }
        }
        return Store.json("result", result);
    }

    /** {saleOrderNo} -> {}; the order is removed. */
    private Object delete(Call c) throws ApiError {
        JsonObject o = order(c, c.require("saleOrderNo"));
        synchronized (c.store()) {
            JsonArray orders = c.store().list("orders");
            for (int i = 0; i < orders.size(); i++) {
                if (orders.get(i) == o) {
                    orders.remove(i);
                    break;
                }
            }
        }
        Server.log("sales order deleted: " + str(o, "billNo"));
        return null;
    }

    /** {bizOrderId, reason} -> {}; the order is refunded and closed (-2). */
    private Object refundAndClose(Call c) throws ApiError {
        return close(c, true);
    }

    /** {roleType, bizOrderId, reason} -> {}; the order is closed (-2). */
    private Object closeOrder(Call c) throws ApiError {
        return close(c, false);
    }

    private Object close(Call c, boolean refund) throws ApiError {
        JsonObject o = order(c, c.require("bizOrderId"));
        String reason = c.str("reason", "");
        synchronized (c.store()) {
            if (o.get("saleOrderStatus").getAsInt() == STATUS_CLOSED) {
                throw new ApiError("The order is already closed");
            }
            if (refund && o.has("payStatus") && o.get("payStatus").getAsInt() == 1) {
                o.addProperty("payStatus", 2);
            }
            o.addProperty("refunded", refund);
            o.addProperty("closeReason", reason);
            setStatus(o, STATUS_CLOSED);
        }
        return null;
    }

    /** {} -> {}; the sign-up for foreign-trade orders is kept in the list "tradeSignUps". */
    private Object signUp(Call c) throws ApiError {
        String userId = c.requireUser();
        synchronized (c.store()) {
            if (c.store().find("tradeSignUps", "userId", userId) == null) {
                c.store().list("tradeSignUps").add(Store.json("userId", userId, "time", System.currentTimeMillis()));
            }
        }
        Server.log("foreign trade sign-up from user " + userId);
        return null;
    }

    // ---------------------------------------------------------------- shop contact

    /**
     * {} -> ShopContact {sellerName, sellerPhone, tel, fax, email, qq, wechat} of the user's shop
     * (at first the user's own name, phone and email).
     */
    private Object getShopContact(Call c) throws ApiError {
        String userId = c.requireUser();
        synchronized (c.store()) {
            JsonObject contacts = c.store().obj("tradeShopContacts");
            if (contacts.has(userId)) {
                return Store.copy(contacts.getAsJsonObject(userId));
            }
            JsonObject user = c.store().find("users", "id", userId);
            JsonObject contact = new JsonObject();
            contact.addProperty("sellerName", user == null ? "" : str(user, "name"));
            contact.addProperty("sellerPhone", user == null ? "" : str(user, "phone"));
            contact.addProperty("tel", "");
            contact.addProperty("fax", "");
            contact.addProperty("email", user == null ? "" : str(user, "email"));
            contact.addProperty("qq", "");
            contact.addProperty("wechat", "");
            return contact;
        }
    }

    /** ShopContact -> {}; name and mobile are required. */
    private Object modifyShopContact(Call c) throws ApiError {
        String userId = c.requireUser();
        JsonObject contact = new JsonObject();
        contact.addProperty("sellerName", c.require("sellerName"));
        contact.addProperty("sellerPhone", c.require("sellerPhone"));
        for (String k : new String[]{"tel", "fax", "email", "qq", "wechat"}) {
            contact.addProperty(k, c.str(k, ""));
        }
        synchronized (c.store()) {
            c.store().obj("tradeShopContacts").add(userId, contact);
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    /** The logged-in buyer's order with this bill number; 404 when there is none. */
    private static JsonObject order(Call c, String billNo) throws ApiError {
        String userId = c.requireUser();
        JsonObject o = c.store().find("orders", "billNo", billNo);
        if (o == null || !userId.equals(str(o, "buyerId"))) {
            throw new ApiError(Server.CODE_BAD_PARAM, "Order not found: " + billNo);
        }
        return o;
    }

    private static void requireStatus(JsonObject o, int status) throws ApiError {
        if (o.get("saleOrderStatus").getAsInt() != status) {
            throw new ApiError("This cannot be done for the order in its current status");
        }
    }

    private static void setStatus(JsonObject o, int status) {
        Server.log("sales order " + str(o, "billNo") + ": status " + o.get("saleOrderStatus").getAsInt() + " -> " + status);
        o.addProperty("saleOrderStatus", status);
    }

    private static boolean hasPics(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() && o.getAsJsonArray(key).size() > 0;
    }
}
