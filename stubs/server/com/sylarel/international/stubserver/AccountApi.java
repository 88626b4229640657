/*
 * Each handler takes the Call, reads its parameters and returns the reply data (null where nothing
 * comes back) or throws ApiError. User records are JsonObjects kept in the Store's "users" list
 * and changed in place. Every read-then-write of users holds the Store's monitor, so a lookup, a
 * code check and the write happen as one step. Emails are trimmed and compared without case, and
 * dialing codes go through dialCode, so "86" and "+86" name the same target. A code is first
 * issued, may then be checked any number of times, and is recorded in the STATE_USED_CODES map by
 * the one call that acts on it.
 */
package com.sylarel.international.stubserver;

import static com.sylarel.international.stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Sign-in, sign-up and account security. Users are the seed list "users" ({id, email,
 * phone, phoneCode, password, name, country, countryIso, ...}); the dialing codes are the seed list
 * "countryCodes" ({name, code, iso, letter}).
 * <p>
 * Verification codes are issued per target, "email:&lt;address&gt;" or "phone:&lt;code&gt; &lt;number&gt;"
 * (Store.issueCode writes them to the log), stay valid through the check steps and are used up by
 * the call that acts on them (register, reset, link, change). Login starts the session (cookie);
 * the calls marked "logged in" answer 401 without one.
 */
public class AccountApi implements ApiArea {
    /** State: target -> the code that an action already used (Map<String, String>). */
    public static final String STATE_USED_CODES = "account.usedCodes";

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final String WRONG_CODE = "Wrong verification code";
    private static final String WRONG_LOGIN = "Wrong account or password";

    @Override
    public void register(Server.Registry r) {
        // One handler per method name; a name added twice is resolved by the Registry.
        r.add("mtop.user.i18n.emailLogin", this::emailLogin);
        r.add("mtop.user.login", this::phoneLogin);
        r.add("mtop.user.logout", this::logout);
        r.add("mtop.user.i18n.emailRegister", this::emailRegister);
        r.add("mtop.user.register", this::phoneRegister);
        r.add("mtop.user.i18n.accountIsExists", this::accountIsExists);
        r.add("mtop.app.getEmailCode", this::getEmailCode);
        r.add("mtop.app.getVerificationCode", this::getPhoneCode);
        r.add("mtop.user.getVeriCodeByUpdateEmail", this::getCodeByUpdateEmail);
        r.add("mtop.user.getVeriCodeByUpdatePhone", this::getCodeByUpdatePhone);
        r.add("mtop.user.i18n.getVeriCodeByUpdateMobileEmail", this::getCodeByUpdateMobileEmail);
        r.add("mtop.app.checkEmailCode", this::checkEmailCode);
        r.add("mtop.app.checkVerificationCode", this::checkPhoneCode);
        r.add("mtop.user.checkVeriCodeByUpdatePhone", this::checkCodeByUpdatePhone);
        r.add("mtop.user.resetPassword", this::resetPassword);
        r.add("mtop.user.resetPasswordEmail", this::resetPasswordEmail);
        r.add("mtop.user.i18n.updatePwd", this::updatePassword);
        r.add("mtop.user.i18n.bindMobileEmail", this::bindMobileEmail);
        r.add("mtop.user.i18n.updateUserPhoneEmail", this::updatePhoneEmail);
        r.add("mtop.cat.i18n.countryCodes", this::countryCodes);
        r.add("mtop.user.i18n.updateCountry", this::updateCountry);
        r.add("mtop.user.i18n.getBuyerInfo", this::getBuyerInfo);
    }

    // ---------------------------------------------------------------- login

    /** {email, password, clientId} -> {userId}; starts the session. */
    private Object emailLogin(Call c) throws ApiError {
        // An unknown email gives a null user, which login reports with the same message as a wrong
        // password.
        JsonObject user = userByEmail(c.store(), c.require("email"));
        return login(c, user, c.require("password"));
    }

    /** {mobile, countryCode, password, clientId} -> {userId}; starts the session. */
    private Object phoneLogin(Call c) throws ApiError {
        // countryCode may be left out, in which case the first user with this number under any
        // dialing code is taken.
        JsonObject user = userByPhone(c.store(), c.str("countryCode"), c.require("mobile"));
        return login(c, user, c.require("password"));
    }

    private Object login(Call c, JsonObject user, String password) throws ApiError {
        // Passwords are stored and compared exactly as sent, with no trimming.
        if (user == null || !password.equals(str(user, "password"))) {
            throw new ApiError(WRONG_LOGIN);
        }
        // The session holds the user id that currentUser later resolves for the logged-in calls.
        c.startSession(str(user, "id"));
        Server.log("login: user " + str(user, "id"));
        return Store.json("userId", str(user, "id"));
    }

    /** {clientId} -> {}; ends the session. */
    private Object logout(Call c) {
        c.endSession();
        return null;
    }

    // ---------------------------------------------------------------- register

    /** {email, pwd, nickname, verificationCode} -> {userId}; the app then logs in. */
    private Object emailRegister(Call c) throws ApiError {
        // The email is trimmed before both the lookup and the stored value; the password is kept
        // untrimmed.
        String email = c.require("email").trim();
        String password = c.require("pwd");
        // Checked before the lock and the code check, so a password that is too short leaves the
        // code unused.
        checkPassword(password);
        // The duplicate check, the code use and the insert run under one lock, so two sign-ups
        // with the same email cannot both pass.
        synchronized (c.store()) {
            if (userByEmail(c.store(), email) != null) {
                throw new ApiError("This email is already registered");
            }
            // Runs after the duplicate check, so an address that is already taken fails without
            // using up its code.
            useCode(c, emailTarget(email), c.str("verificationCode"));
            // The nickname falls back to the email when it is missing.
            JsonObject user = newUser(c.store(), c.str("nickname", email));
            user.addProperty("email", email);
            user.addProperty("password", password);
            c.store().list("users").add(user);
            Server.log("registered user " + str(user, "id") + " by email " + email);
            return Store.json("userId", str(user, "id"));
        }
    }

    /** {roleType, countryCode, phone, password, nickname, verificationCode} -> {userId}. */
    private Object phoneRegister(Call c) throws ApiError {
        // Normalised so that the target matches the one getPhoneCode issued for the same number.
        String code = dialCode(c.require("countryCode"));
        String phone = c.require("phone").trim();
        String password = c.require("password");
        checkPassword(password);
        synchronized (c.store()) {
            if (userByPhone(c.store(), code, phone) != null) {
                throw new ApiError("This mobile number is already registered");
            }
            useCode(c, phoneTarget(code, phone), c.str("verificationCode"));
            JsonObject user = newUser(c.store(), c.str("nickname", phone));
            user.addProperty("phone", phone);
            user.addProperty("phoneCode", code);
            user.addProperty("password", password);
            // A dialing code missing from countryCodes leaves the user with the first country,
            // which newUser set.
            JsonObject country = c.store().find("countryCodes", "code", code);
            if (country != null) {
                setCountry(user, country);
            }
            c.store().list("users").add(user);
            Server.log("registered user " + str(user, "id") + " by phone " + code + " " + phone);
            return Store.json("userId", str(user, "id"));
        }
    }

    /** {email} or {phone, countryCode} -> true when an account with it exists. */
    private Object accountIsExists(Call c) {
        // When email is present it decides the answer and phone is ignored; with neither field the
        // answer is false.
        if (c.has("email")) {
            return userByEmail(c.store(), c.str("email")) != null;
        }
        return c.has("phone") && userByPhone(c.store(), c.str("countryCode"), c.str("phone")) != null;
    }

    // ---------------------------------------------------------------- codes

    /**
     * {email, type} -> {}: sends a code to the email. Types: 1 register, 3 new email (change),
     * 6 link: the email must be free; 4 forgot password: it must be registered; 5 change password.
     */
    private Object getEmailCode(Call c) throws ApiError {
        String email = c.require("email").trim();
        if (!EMAIL.matcher(email).matches()) {
            throw new ApiError(Server.CODE_BAD_PARAM, "Wrong email");
        }
        // A missing type, or one not named below (such as "5"), issues a code with no existence
        // check.
        String type = c.str("type", "");
        boolean exists = userByEmail(c.store(), email) != null;
        if ((type.equals("1") || type.equals("3") || type.equals("6")) && exists) {
            throw new ApiError("This email is already registered");
        }
        if (type.equals("4") && !exists) {
            throw new ApiError("Email number not registered");
        }
        c.store().issueCode(emailTarget(email));
        return null;
    }

    /**
     * {countryCode, phone, type} -> {}: sends an SMS code. Types: 15 register, 16 link: the number
     * must be free; 14 forgot password: it must be registered; 17 change password.
     */
    private Object getPhoneCode(Call c) throws ApiError {
        String code = dialCode(c.require("countryCode"));
        String phone = c.require("phone").trim();
        // After trimming, only 4 to 20 digits are accepted, so "+8613800000000" or a number
        // containing spaces fails.
        if (!phone.matches("\\d{4,20}")) {
            throw new ApiError(Server.CODE_BAD_PARAM, "Wrong mobile number");
        }
        String type = c.str("type", "");
        boolean exists = userByPhone(c.store(), code, phone) != null;
        if ((type.equals("15") || type.equals("16")) && exists) {
            throw new ApiError("This mobile number is already registered");
        }
        if (type.equals("14") && !exists) {
            throw new ApiError("Mobile number not registered");
        }
        c.store().issueCode(phoneTarget(code, phone));
        return null;
    }

    /** Logged in. {} -> {}: a code to the user's current email (change email, step 1). */
    private Object getCodeByUpdateEmail(Call c) throws ApiError {
        JsonObject user = c.currentUser();
        // newUser stores "" for an email that is not linked, so empty here means none.
        if (str(user, "email").isEmpty()) {
            throw new ApiError("No associated email number");
        }
        c.store().issueCode(emailTarget(str(user, "email")));
        return null;
    }

    /** Logged in. {countryCode, phone, type} -> {}: a code to the user's current phone (change phone, step 1). */
    private Object getCodeByUpdatePhone(Call c) throws ApiError {
        JsonObject user = c.currentUser();
        if (str(user, "phone").isEmpty()) {
            throw new ApiError("No associated mobile number");
        }
        // The request's countryCode and phone are not read; the code always goes to the number
        // stored on the account.
        c.store().issueCode(phoneTarget(str(user, "phoneCode"), str(user, "phone")));
        return null;
    }

    /** Logged in. {type: 1 phone | 2 email, countryCode, phone, email} -> {}: a code to the new phone/email. */
    private Object getCodeByUpdateMobileEmail(Call c) throws ApiError {
        // Called only to require a login; the user itself is not needed here.
        c.currentUser();
        // getEmailCode then sees type "2", which none of its checks name, so only the email format
        // is checked there; whether the address is taken is left to the later link or change call.
        if ("2".equals(c.str("type"))) {
            return getEmailCode(c);
        }
        String code = dialCode(c.require("countryCode"));
        String phone = c.require("phone").trim();
        // This path skips getPhoneCode's format check, and it rejects a number held by any
        // account, the caller's own included.
        if (userByPhone(c.store(), code, phone) != null) {
            throw new ApiError("This mobile number is already registered");
        }
        c.store().issueCode(phoneTarget(code, phone));
        return null;
    }

    /** {email, verificationCode, type} -> {} when the code is right. */
    private Object checkEmailCode(Call c) throws ApiError {
        // Only checks the code and does not record it as used, so the register or reset call that
        // follows can still use it.
        checkCode(c, emailTarget(c.require("email").trim()), c.str("verificationCode"));
        return null;
    }

    /** {phone, countryCode, verificationCode, type} -> {} when the code is right. */
    private Object checkPhoneCode(Call c) throws ApiError {
        checkCode(c, phoneTarget(dialCode(c.require("countryCode")), c.require("phone").trim()), c.str("verificationCode"));
        return null;
    }

    /** Logged in. {phone, countryCode, verificationCode} -> {} when the code sent to the user's phone is right. */
    private Object checkCodeByUpdatePhone(Call c) throws ApiError {
        JsonObject user = c.currentUser();
        // Checks against the phone stored on the account, not the number sent in the request.
        checkCode(c, phoneTarget(str(user, "phoneCode"), str(user, "phone")), c.str("verificationCode"));
        return null;
    }

    // ---------------------------------------------------------------- password

    /** {newPassword, phone, countryCode, verificationCode} -> {}. */
    private Object resetPassword(Call c) throws ApiError {
        String code = dialCode(c.require("countryCode"));
        String phone = c.require("phone").trim();
        String password = c.require("newPassword");
        checkPassword(password);
        synchronized (c.store()) {
            JsonObject user = userByPhone(c.store(), code, phone);
            // An unknown number fails before the code is touched.
            if (user == null) {
                throw new ApiError("Mobile number not registered");
            }
            useCode(c, phoneTarget(code, phone), c.str("verificationCode"));
            user.addProperty("password", password);
        }
        return null;
    }

    /** {newPassword, email, verificationCode} -> {}. */
    private Object resetPasswordEmail(Call c) throws ApiError {
        String email = c.require("email").trim();
        String password = c.require("newPassword");
        checkPassword(password);
        synchronized (c.store()) {
            JsonObject user = userByEmail(c.store(), email);
            if (user == null) {
                throw new ApiError("Email number not registered");
            }
            useCode(c, emailTarget(email), c.str("verificationCode"));
            user.addProperty("password", password);
        }
        return null;
    }

    /** Logged in. {newPwd} -> {}. */
    private Object updatePassword(Call c) throws ApiError {
        // Only a session is needed here: neither the old password nor a code is asked for.
        JsonObject user = c.currentUser();
        String password = c.require("newPwd");
        checkPassword(password);
        // Held so the write does not interleave with lookups that walk the users list under the
        // same lock.
        synchronized (c.store()) {
            user.addProperty("password", password);
        }
        return null;
    }

    // ---------------------------------------------------------------- email and phone

    /** Logged in. {type: 1 phone | 2 email, countryCode, phone, email, verificationCode} -> {}: links it. */
    private Object bindMobileEmail(Call c) throws ApiError {
        // Any type other than "2", a missing one included, is taken as phone.
        boolean email = "2".equals(c.str("type"));
        return setPhoneOrEmail(c, email, email ? c.str("email") : c.str("phone"));
    }

    /** Logged in. {type: 1 phone | 2 email, countryCode, newPhone, newEmail, verificationCode} -> {}: changes it. */
    private Object updatePhoneEmail(Call c) throws ApiError {
        boolean email = "2".equals(c.str("type"));
        return setPhoneOrEmail(c, email, email ? c.str("newEmail") : c.str("newPhone"));
    }

    private Object setPhoneOrEmail(Call c, boolean email, String value) throws ApiError {
        JsonObject user = c.currentUser();
        // A blank value fails before the lock is taken and before the code is looked at.
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(Server.CODE_BAD_PARAM, email ? "Email number should not be empty" : "Phone number should not be empty");
        }
        value = value.trim();
        synchronized (c.store()) {
            if (email) {
                JsonObject other = userByEmail(c.store(), value);
                // Compared by identity, which works because the lookups return the very objects
                // held in the users list; re-linking the caller's own value is allowed but still
                // uses a code.
                if (other != null && other != user) {
                    throw new ApiError("This email is already registered");
                }
                useCode(c, emailTarget(value), c.str("verificationCode"));
                user.addProperty("email", value);
            } else {
                // countryCode is required only on the phone path.
                String code = dialCode(c.require("countryCode"));
                JsonObject other = userByPhone(c.store(), code, value);
                if (other != null && other != user) {
                    throw new ApiError("This mobile number is already registered");
                }
                useCode(c, phoneTarget(code, value), c.str("verificationCode"));
                user.addProperty("phone", value);
                // The number and its dialing code are replaced together, so phoneTarget and
                // userByPhone keep matching this user.
                user.addProperty("phoneCode", code);
            }
        }
        Server.log("user " + str(user, "id") + (email ? " email -> " : " phone -> ") + value);
        return null;
    }

    // ---------------------------------------------------------------- country and buyer info

    /** {} -> [SortModel {name, code, flag, alpha}] (the dialing codes). */
    private Object countryCodes(Call c) {
        JsonArray out = new JsonArray();
        synchronized (c.store()) {
            for (JsonElement e : c.store().list("countryCodes")) {
                JsonObject o = e.getAsJsonObject();
                JsonObject m = new JsonObject();
                m.addProperty("name", str(o, "name"));
                m.addProperty("code", str(o, "code"));
                m.addProperty("flag", flagUrl(str(o, "iso")));
                // Without a "letter" field, alpha is the first letter of the name in upper case,
                // e.g. "brazil" gives "B"; an entry with an empty name and no letter would throw
                // here.
                m.addProperty("alpha", o.has("letter") ? str(o, "letter") : str(o, "name").substring(0, 1).toUpperCase());
                out.add(m);
            }
        }
        return out;
    }

    /** Logged in. {countryCode: a dialing code of countryCodes} -> {}: the account's country/region. */
    private Object updateCountry(Call c) throws ApiError {
        JsonObject user = c.currentUser();
        // The code is compared as sent, without dialCode, unlike the phone lookups; the last
        // argument is the message used when no country has this code.
        JsonObject country = c.find("countryCodes", "code", c.require("countryCode"), "unknown country code: " + c.str("countryCode"));
        synchronized (c.store()) {
            setCountry(user, country);
        }
        return null;
    }

    /**
     * Logged in. {} -> BuyerInfo {phone, nickPhone, countryCode, email, nickEmail, countryRegion
     * {code, name, flag}} (plus id and name).
     */
    private Object getBuyerInfo(Call c) throws ApiError {
        JsonObject user = c.currentUser();
        synchronized (c.store()) {
            JsonObject info = new JsonObject();
            info.addProperty("id", str(user, "id"));
            info.addProperty("name", str(user, "name"));
            info.addProperty("phone", str(user, "phone"));
            info.addProperty("nickPhone", maskPhone(str(user, "phone")));
            info.addProperty("countryCode", str(user, "phoneCode"));
            info.addProperty("email", str(user, "email"));
            info.addProperty("nickEmail", maskEmail(str(user, "email")));
            JsonObject region = new JsonObject();
            // The region is found by ISO; when the ISO is not listed, code is "" and the name
            // falls back to the country stored on the user.
            JsonObject country = c.store().find("countryCodes", "iso", str(user, "countryIso"));
            region.addProperty("code", country == null ? "" : str(country, "code"));
            region.addProperty("name", country == null ? str(user, "country") : str(country, "name"));
            region.addProperty("flag", flagUrl(str(user, "countryIso")));
            info.add("countryRegion", region);
            return info;
        }
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject newUser(Store store, String name) {
        JsonObject user = new JsonObject();
        // Ids come from the Store's counter and are stored as strings.
        user.addProperty("id", String.valueOf(store.nextId()));
        user.addProperty("name", name);
        user.addProperty("email", "");
        user.addProperty("phone", "");
        user.addProperty("phoneCode", "");
        user.addProperty("currency", "USD");
        user.add("followedProducts", new JsonArray());
        // With an empty countryCodes list the new user gets no country fields.
        JsonArray countries = store.list("countryCodes");
        if (countries.size() > 0) {
            setCountry(user, countries.get(0).getAsJsonObject());
        }
        return user;
    }

    private static void setCountry(JsonObject user, JsonObject country) {
        user.addProperty("country", str(country, "name"));
        user.addProperty("countryIso", str(country, "iso"));
    }

    /** A user with this email (case ignored), or null. */
    static JsonObject userByEmail(Store store, String email) {
        // Blank input returns null early; without this check it would match every user whose email
        // is "" (not linked).
        if (email == null || email.trim().isEmpty()) {
            return null;
        }
        synchronized (store) {
            for (JsonElement e : store.list("users")) {
                JsonObject u = e.getAsJsonObject();
                // Matching without case agrees with emailTarget, which lowercases addresses.
                if (str(u, "email").equalsIgnoreCase(email.trim())) {
                    return u;
                }
            }
        }
        return null;
    }

    /** A user with this phone number in this dialing code (any code when it is empty), or null. */
    static JsonObject userByPhone(Store store, String countryCode, String phone) {
        // The same early return keeps a blank number from matching users whose phone is "".
        if (phone == null || phone.trim().isEmpty()) {
            return null;
        }
        // Both sides are normalised, so a stored "86" matches a requested "+86".
        String code = countryCode == null || countryCode.trim().isEmpty() ? null : dialCode(countryCode);
        synchronized (store) {
            for (JsonElement e : store.list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (str(u, "phone").equals(phone.trim()) && (code == null || dialCode(str(u, "phoneCode")).equals(code))) {
                    return u;
                }
            }
        }
        return null;
    }

    private static void checkPassword(String password) throws ApiError {
        // Counts characters of any kind, so "abcdef" passes despite the message saying digits.
        if (password.length() < 6) {
            throw new ApiError(Server.CODE_BAD_PARAM, "Password length must be six digits or more");
        }
    }

    /** Fails unless code is the one issued for target and not used yet. */
    private static void checkCode(Call c, String target, String code) throws ApiError {
        // The code is rejected once it equals the last code used for this target, so a newly
        // issued, different code passes again.
        if (!c.store().checkCode(target, code) || code.equals(usedCodes(c).get(target))) {
            throw new ApiError(WRONG_CODE);
        }
    }

    /** Checks the code and uses it up. */
    private static void useCode(Call c, String target, String code) throws ApiError {
        checkCode(c, target, code);
        // Only the last used code per target is kept; recording it after the check means a failed
        // check leaves the map unchanged.
        usedCodes(c).put(target, code);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> usedCodes(Call c) {
        Object m = c.store().state().get(STATE_USED_CODES);
        if (m == null) {
            // putIfAbsent followed by a fresh get means two threads racing here both end up with
            // the same map.
            c.store().state().putIfAbsent(STATE_USED_CODES, new ConcurrentHashMap<String, String>());
            m = c.store().state().get(STATE_USED_CODES);
        }
        return (Map<String, String>) m;
    }

    static String emailTarget(String email) {
        return "email:" + email.trim().toLowerCase();
    }

    static String phoneTarget(String countryCode, String phone) {
        // For example, ("86", " 123 ") becomes "phone:+86 123".
        return "phone:" + dialCode(countryCode) + " " + phone.trim();
    }

    /** "86", " +86" -> "+86". */
    static String dialCode(String code) {
        String c = code == null ? "" : code.replace(" ", "");
        // For example, " + 86" becomes "+86"; null and "" both give "", with no plus added.
        return c.isEmpty() || c.startsWith("+") ? c : "+" + c;
    }

    private static String flagUrl(String iso) {
        // An empty ISO still yields a URL, ending in "flag_.png".
        return Server.BASE_PLACEHOLDER + "img/flag_" + iso + ".png";
    }

    private static String maskEmail(String email) {
        int at = email.indexOf('@');
        // Returns the input unchanged when there is no "@" or it comes first; an empty email stays
        // "".
        if (at < 1) {
            return email;
        }
        String name = email.substring(0, at);
        return (name.length() > 2 ? name.substring(0, 2) : name.substring(0, 1)) + "***" + email.substring(at);
    }

    private static String maskPhone(String phone) {
        // "13812345678" gives "138****5678" and "123456" gives "12***56"; four characters or fewer
        // are returned as they are.
        if (phone.length() > 7) {
            return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
        }
        if (phone.length() > 4) {
            return phone.substring(0, 2) + "***" + phone.substring(phone.length() - 2);
        }
        return phone;
    }
}
