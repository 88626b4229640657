package com.sylarel.international.stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the text translation service that SpeechPresenter calls by URL (the setting
 * translate.url of src/main/assets/server.properties points at the path /api here). GET
 * {q, from, to, appKey, salt, sign}; sign = MD5(appKey + q + salt + secret), upper-case hex. The
 * answer is the service's own JSON, not an HttpResult: {errorCode: "0", query, translation: [text],
 * l} or, when nothing of q is known, {errorCode: "302", query, l}. Translations come from the word
 * list stubs/server/translate-words.txt (English TAB Chinese).
 */
public class SpeechApi implements ApiArea {
    /** The app's key and its secret (the placeholders SpeechPresenter sends). */
    private static final Map<String, String> APP_SECRETS = new HashMap<>();
    private static final String CHINESE = "zh-CHS";
    private static final String ENGLISH = "EN";
    private static final String PUNCTUATION = "[\\p{Punct}，。！？、；：“”‘’（）]";

    static {
        APP_SECRETS.put("YOUR_APP_KEY", "YOUR_APP_SECRET");
    }

    private final Map<String, String> mEnToZh = new HashMap<>();
    private final Map<String, String> mZhToEn = new HashMap<>();
    private int mLongestZh = 1;

    @Override
    public void register(Server.Registry r) {
        loadWords(Server.findFile("stubs/server/translate-words.txt", "stub.words"));
        r.addPath("/api", this::translate);
    }

    private void loadWords(File file) {
        if (file == null) {
            Server.log("translate-words.txt not found: the translation stand-in knows no words");
            return;
        }
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                int tab = line.indexOf('\t');
                if (line.startsWith("#") || tab <= 0) {
                    continue;
                }
                String en = line.substring(0, tab).trim().toLowerCase(Locale.ROOT);
                String zh = line.substring(tab + 1).trim();
                mEnToZh.put(en, zh);
                if (!mZhToEn.containsKey(zh)) {
                    mZhToEn.put(zh, en);
                }
                mLongestZh = Math.max(mLongestZh, zh.length());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object translate(Call c) {
        String q = c.str("q", "");
        String from = c.str("from", "auto");
        String to = c.str("to", "auto");
        Map<String, Object> out = new HashMap<>();
        out.put("query", q);
        out.put("l", from + "2" + to);
        String appKey = c.str("appKey");
        String secret = appKey == null ? null : APP_SECRETS.get(appKey);
        if (secret == null) {
            out.put("errorCode", "108");
            return out;
        }
        if (!Store.md5(appKey + q + c.str("salt", "") + secret).toUpperCase(Locale.ROOT).equals(c.str("sign"))) {
            out.put("errorCode", "202");
            return out;
        }
        String text = ENGLISH.equalsIgnoreCase(from) || (!CHINESE.equalsIgnoreCase(from) && !hasChinese(q))
                ? englishToChinese(q) : chineseToEnglish(q);
        if (text == null) {
            out.put("errorCode", "302");
            return out;
        }
        List<String> translation = new ArrayList<>();
        translation.add(text);
        out.put("errorCode", "0");
        out.put("translation", translation);
        return out;
    }

    /** Longest known word runs first; null when no word is known. */
    private String englishToChinese(String q) {
        String[] words = q.replaceAll(PUNCTUATION, " ").trim().toLowerCase(Locale.ROOT).split("\\s+");
        StringBuilder sb = new StringBuilder();
        boolean known = false;
        boolean lastUntranslated = false;
        int i = 0;
        while (i < words.length) {
            int n = words.length - i;
            String hit = null;
            for (; n > 0; n--) {
                hit = mEnToZh.get(String.join(" ", java.util.Arrays.copyOfRange(words, i, i + n)));
                if (hit != null) {
                    break;
                }
            }
            if (hit != null) {
                sb.append(hit);
                known = true;
                lastUntranslated = false;
                i += n;
            } else {
                // untranslated words keep a space between them
                sb.append(lastUntranslated ? " " : "").append(words[i]);
                lastUntranslated = true;
                i++;
            }
        }
        return known ? sb.toString() : null;
    }

    /** Longest known Chinese pieces first, joined by spaces; null when no piece is known. */
    private String chineseToEnglish(String q) {
        String s = q.replaceAll(PUNCTUATION, "").replaceAll("\\s+", "");
        List<String> parts = new ArrayList<>();
        boolean known = false;
        int i = 0;
        while (i < s.length()) {
            String hit = null;
            int n = Math.min(mLongestZh, s.length() - i);
            for (; n > 0; n--) {
                hit = mZhToEn.get(s.substring(i, i + n));
                if (hit != null) {
                    break;
                }
            }
            if (hit != null) {
                parts.add(hit);
                known = true;
                i += n;
            } else {
                parts.add(s.substring(i, i + 1));
                i++;
            }
        }
        if (!known) {
            return null;
        }
        String text = String.join(" ", parts).replaceAll("\\bi\\b", "I");
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    private static boolean hasChinese(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (Character.UnicodeScript.of(s.charAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }
}
