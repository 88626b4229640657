package com.sylarel.international.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


/**
 * Background calls: unread counts (MessageManager), payment methods and order signing
 * (PayManager), phone-call logs (CellPhoneLogManager) and the certification status
 * (YiqichaCertificationManager).
 *
 * <p>Messages are the list "messages" ({id, userId, type: "notice" | "inquiry" | "subject",
 * receiverType (optional), read}); none at start, tests and other areas add them. Phone calls are
 * kept in "phoneLogs", signed payments in "paySigns". A user's certification status is the user
 * record's "yqcAuthStatus" (0 when absent).
 */
public class BackgroundApi implements ApiArea {
    private static final String[][] PAY_WAYS = {
            {"alipay", "Alipay"},
            {"wechat", "WeChat Pay"},
            {"paypal", "PayPal"},
    };

    @Override
    public void register(Server.Registry r) {
        r.add("mtop.mc.showMsgCount", this::showMsgCount);
        r.add("mtop.order.message.unreadMessage", this::unreadMessage);
        r.add("mtop.account.payWays", this::payWays);
        r.add("mtop.payment.orderSign", this::orderSign);
        r.add("mtop.shop.store.receivePhone", c -> phoneLog(c, "receive"));
        r.add("mtop.shop.store.callPhone", c -> phoneLog(c, "call"));
        r.add("mtop.yqc.user.getYqcAuthStatus", this::getYqcAuthStatus);
    }

    /** {receiverType} -> MsgCount {totalCount}: the user's unread notices for that receiver type. */
    private Object showMsgCount(Call c) throws ApiError {
        String user = c.requireUser();
        String receiverType = c.str("receiverType");
        int count = 0;
        synchronized (c.store()) {
            for (JsonElement e : c.store().list("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (unreadOf(m, user, "notice") && (receiverType == null || !m.has("receiverType")
                        || m.get("receiverType").getAsString().equals(receiverType))) {
                    count++;
                }
            }
        }
        return Store.json("totalCount", count);
    }

    /** {} -> {inquiryNum, subjectNum}: the user's unread inquiry and subject messages, as strings. */
    private Object unreadMessage(Call c) throws ApiError {
        String user = c.requireUser();
        int inquiry = 0;
        int subject = 0;
        synchronized (c.store()) {
            for (JsonElement e : c.store().list("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (unreadOf(m, user, "inquiry")) {
                    inquiry++;
                } else if (unreadOf(m, user, "subject")) {
                    subject++;
                }
            }
        }
        return Store.json("inquiryNum", String.valueOf(inquiry), "subjectNum", String.valueOf(subject));
    }

    private static boolean unreadOf(JsonObject m, String user, String type) {
        return user.equals(str(m, "userId")) && type.equals(str(m, "type"))
                && !(m.has("read") && m.get("read").getAsBoolean());
    }

    /** {} -> PayWayResponse {payWays: [{payType, name}]}. */
    private Object payWays(Call c) {
        JsonArray ways = new JsonArray();
        for (String[] w : PAY_WAYS) {
            ways.add(Store.json("payType", w[0], "name", w[1]));
        }
        return Store.json("payWays", ways);
    }

    /**
     * {orderId, payType} -> PaySignResponse {orderId, payType, amount, timestamp, nonceStr, sign}
     * for one of the user's orders (billNo) and a known payment method; kept in "paySigns".
     */
    private Object orderSign(Call c) throws ApiError {
        String user = c.requireUser();
        String orderId = c.require("orderId");
        String payType = c.require("payType");
        boolean known = false;
        for (String[] w : PAY_WAYS) {
            known |= w[0].equals(payType);
        }
        if (!known) {
            throw new ApiError(Server.CODE_BAD_PARAM, "unknown payment method: " + payType);
        }
        synchronized (c.store()) {
            JsonObject order = c.store().find("orders", "billNo", orderId);
            if (order == null || !user.equals(str(order, "buyerId"))) {
                throw new ApiError("no such order: " + orderId);
            }
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String nonce = String.valueOf(c.store().nextId());
            String amount = str(order, "totalOrder");
            String sign = Store.md5("orderId=" + orderId + "&payType=" + payType + "&amount=" + amount
                    + "&timestamp=" + timestamp + "&nonceStr=" + nonce);
            JsonObject out = Store.json("orderId", orderId, "payType", payType, "amount", amount,
                    "timestamp", timestamp, "nonceStr", nonce, "sign", sign);
            c.store().list("paySigns").add(Store.copy(out));
            return out;
        }
    }

    /** {mobile, type, remark[, shopId]} -> {}; the call is kept in "phoneLogs" with its kind. */
    private Object phoneLog(Call c, String kind) throws ApiError {
        JsonObject log = Store.json("kind", kind, "mobile", c.require("mobile"), "type", c.str("type"),
                "remark", c.str("remark"), "shopId", c.str("shopId"), "userId", c.userId(),
                "time", System.currentTimeMillis());
        synchronized (c.store()) {
            c.store().list("phoneLogs").add(log);
        }
        return null;
    }

    /** {} -> YiqichaCertiStatusResponse {authStatus}. */
    private Object getYqcAuthStatus(Call c) throws ApiError {
        JsonObject user = c.currentUser();
        return Store.json("authStatus", user.has("yqcAuthStatus") ? user.get("yqcAuthStatus").getAsInt() : 0);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
