package com.sylarel.international.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Start-up calls: local URLs, splash/share adverts and their tracking, sound setting,
 * crash-log upload, language and currency change, app version check.
 */
public class StartApi implements ApiArea {

    @Override
    public void register(Server.Registry r) {
        r.add("mtop.app.getSeoUrls", this::getSeoUrls);
        r.add("mtop.app.adv.getAdvList", this::getAdvList);
        r.add("mtop.app.addTrackInfo", this::addTrackInfo);
        r.add("mtop.user.getSoundSetting", this::getSoundSetting);
        r.add("mtop.user.getUserIMInfo", this::getUserIMInfo);
        r.add("mtop.app.addCrashLog", this::addCrashLog);
        r.add("mtop.i18n.app.base.lang.change", this::changeLanguage);
        r.add("mtop.i18n.app.base.currency.change", this::changeCurrency);
        r.add("mtop.app.getLastVersion", this::getLastVersion);
    }

    /** {} -> map of LocalUrlType keys to URLs (pages this server serves under page/<key>). */
    private Object getSeoUrls(Call c) {
        return Store.copy(c.store().obj("seoUrls"));
    }

    /**
     * {areaId} -> AdvResponse {items: [AdvItemEntity {id, areaId, title, pic, url}]}: the adverts of
     * that position (7001 splash page, 2004 share).
     */
    private Object getAdvList(Call c) {
        int areaId = c.integer("areaId", 0);
        JsonArray items = new JsonArray();
        synchronized (c.store()) {
            for (JsonElement e : c.store().list("adverts")) {
                if (e.getAsJsonObject().get("areaId").getAsInt() == areaId) {
                    items.add(Store.copy(e));
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        return out;
    }

    /** {areaId, id, type: "click" | "view"} -> {}; the event is kept in the list "trackEvents". */
    private Object addTrackInfo(Call c) {
        synchronized (c.store()) {
            JsonObject event = Store.copy(c.body());
            event.addProperty("time", System.currentTimeMillis());
            c.store().list("trackEvents").add(event);
        }
        return null;
    }

    /** {} -> SoundSetting (the same defaults for everyone; asked also before login). */
    private Object getSoundSetting(Call c) {
        return Store.copy(c.store().obj("soundSetting"));
    }

    /** {} -> NimResponse {accid, token} of the logged-in user (the IM SDK is a stand-in). */
    private Object getUserIMInfo(Call c) throws ApiError {
        String userId = c.requireUser();
        return Store.json("accid", "buyer" + userId, "token", Integer.toHexString(("im" + userId).hashCode()));
    }

    /** {log, version, device} -> {}; kept in the list "crashLogs" and written to the log. */
    private Object addCrashLog(Call c) {
        synchronized (c.store()) {
            c.store().list("crashLogs").add(Store.copy(c.body()));
        }
        Server.log("crash log received: " + c.body());
        return null;
    }

    /** {lang, clientId} -> {}; the language must be one of the seed's languages. */
    private Object changeLanguage(Call c) throws ApiError {
        String lang = c.require("lang");
        c.find("languages", "code", lang, "unsupported language: " + lang);
        synchronized (c.store()) {
            c.store().obj("settings").addProperty("lang", lang);
            if (c.has("clientId")) {
                c.store().obj("clientLanguages").addProperty(c.str("clientId"), lang);
            }
        }
        return null;
    }

    /** {currency} -> {}; the currency must be one of the seed's currencies. */
    private Object changeCurrency(Call c) throws ApiError {
        String currency = c.require("currency");
        c.find("currencies", "code", currency, "unsupported currency: " + currency);
        synchronized (c.store()) {
            c.store().obj("settings").addProperty("currency", currency);
        }
        return null;
    }

    /** {type, roleType} -> Version {version, versionCode, desc, force, url} of the latest release. */
    private Object getLastVersion(Call c) {
        return Store.copy(c.store().obj("version"));
    }
}
