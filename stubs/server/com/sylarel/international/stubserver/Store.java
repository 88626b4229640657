package com.sylarel.international.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The server's state, all in memory: the seed data (a fresh copy per start), verification codes,
 * uploaded files and whatever the areas keep. Handlers run on several threads; state changes
 * synchronize on the Store.
 */
public class Store {
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Seed collections and objects by name, as read from seed.json; handlers change them in place. */
    private final JsonObject mSeed;
    /** Free-form state an area keeps (settings, sessions ...), by key. */
    private final Map<String, Object> mState = new ConcurrentHashMap<>();
    private final Map<String, String> mCodes = new ConcurrentHashMap<>();
    private final Map<String, Upload> mUploads = new ConcurrentHashMap<>();
    private final Map<String, String> mSessions = new ConcurrentHashMap<>();
    private final AtomicLong mIds = new AtomicLong(100000);
    private final Random mRandom = new Random();

    /** An uploaded file served back under files/<name>. */
    public static class Upload {
        public final String name;
        public final String contentType;
        public final byte[] bytes;

        Upload(String name, String contentType, byte[] bytes) {
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    Store(File seedFile) throws IOException {
        if (seedFile != null && seedFile.isFile()) {
            String text = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
            mSeed = JsonParser.parseString(text).getAsJsonObject();
        } else {
            mSeed = new JsonObject();
        }
    }

    /** A seed collection (created empty if the seed has none). */
    public synchronized JsonArray list(String name) {
        JsonElement e = mSeed.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            mSeed.add(name, e);
        }
        return e.getAsJsonArray();
    }

    /** A seed object (created empty if the seed has none). */
    public synchronized JsonObject obj(String name) {
        JsonElement e = mSeed.get(name);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            mSeed.add(name, e);
        }
        return e.getAsJsonObject();
    }

    /** The first element of a collection whose field equals value (compared as strings), or null. */
    public synchronized JsonObject find(String listName, String field, String value) {
        for (JsonElement e : list(listName)) {
            JsonObject o = e.getAsJsonObject();
            JsonElement f = o.get(field);
            if (f != null && !f.isJsonNull() && f.getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    public Map<String, Object> state() {
        return mState;
    }

    /** A new unique id. */
    public long nextId() {
        return mIds.incrementAndGet();
    }

    /**
     * Makes a new 6-digit verification code for target (a phone number or email, optionally with a
     * purpose prefix), keeps it for {@link #checkCode} and writes it to the log, which stands in for
     * the SMS and mail gateway.
     */
    public String issueCode(String target) {
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(target, code);
        Server.log("VERIFICATION CODE for " + target + ": " + code);
        return code;
    }

    /** True when code is the last one issued for target. The code stays valid until a new one is issued. */
    public boolean checkCode(String target, String code) {
        return code != null && code.equals(mCodes.get(target));
    }

    /** The last code issued for target, or null (for tests, which cannot read an SMS). */
    public String lastCode(String target) {
        return mCodes.get(target);
    }

    /** A new session for userId; returns the session id. */
    public String newSession(String userId) {
        String sid = Long.toHexString(mRandom.nextLong()) + Long.toHexString(nextId());
        mSessions.put(sid, userId);
        return sid;
    }

    /** The user of a session, or null. */
    public String sessionUser(String sid) {
        return mSessions.get(sid);
    }

    public void endSession(String sid) {
        mSessions.remove(sid);
    }

    /** Stores an upload and returns the name it is served under (files/<name>). */
    public String saveUpload(String fileName, String contentType, byte[] bytes) {
        String clean = fileName == null ? "file" : fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String name = nextId() + "_" + clean;
        mUploads.put(name, new Upload(name, contentType, bytes));
        Server.log("upload stored: files/" + name + " (" + bytes.length + " bytes)");
        return name;
    }

    public Upload upload(String name) {
        return mUploads.get(name);
    }

    /**
     * One page of a list. pageNo starts at 1; a pageNo below 1 counts as 1.
     */
    public static JsonArray page(JsonArray all, int pageNo, int pageSize) {
        JsonArray out = new JsonArray();
        if (pageSize <= 0) {
            pageSize = 20;
        }
        int from = (Math.max(pageNo, 1) - 1) * pageSize;
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** A deep copy of a JSON element, so a handler can shape an answer without touching the state. */
    public static <T extends JsonElement> T copy(T e) {
        @SuppressWarnings("unchecked")
        T c = (T) e.deepCopy();
        return c;
    }

    /** A small JSON object from key/value pairs: obj("a", 1, "b", "x"). */
    public static JsonObject json(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            o.add(String.valueOf(keyValues[i]), GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    /** A value of a JSON object as a string; "" when it or the object is missing or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The symbol of a product's currency, "$" when the currency is unknown. */
    public static String currencySymbol(Call c, JsonObject product) {
        JsonObject currency = c.store().find("currencies", "code", str(product, "currency"));
        return currency == null ? "$" : str(currency, "symbol");
    }

    /**
     * {price, symbol}: an amount of a product's currency in the currency the buyer chose (settings
     * "currency"), by the currencies' rates (units per US dollar), with two decimals; the amount
     * and symbol as they are when the currencies are the same or one of them is unknown.
     */
    public static String[] chosenPrice(Call c, JsonObject product, String amount) {
        JsonObject own = c.store().find("currencies", "code", str(product, "currency"));
        JsonObject chosen = c.store().find("currencies", "code", str(c.store().obj("settings"), "currency"));
        if (own == null || chosen == null || str(own, "code").equals(str(chosen, "code"))) {
            return new String[]{amount, currencySymbol(c, product)};
        }
        BigDecimal value = new BigDecimal(amount).multiply(chosen.get("rate").getAsBigDecimal())
                .divide(own.get("rate").getAsBigDecimal(), 2, RoundingMode.HALF_UP);
        return new String[]{value.toPlainString(), str(chosen, "symbol")};
    }

    /** Lower-case hex MD5 of the UTF-8 bytes of s. */
    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Strings of a JSON array. */
    public static List<String> strings(JsonArray array) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsString());
        }
        return out;
    }
}
