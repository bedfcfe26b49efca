/*
 * Stand-in: the maker's account, VIP, pay and favourites servers (OAuthApi, VipApi, PayClient,
 * Collect, domain look-ups), for the local stub server. Accounts are registered, logged into by
 * password or e-mail code, refreshed, logged out and deleted (and the deletion revoked) from what
 * the app sends; codes go to a local mailbox (GET /stub/mailbox?email=) in place of e-mail; from
 * the third wrong password in a row an e-mail logs in only by code (CaptchaLogin). One
 * login per account: a new login ends the old one, which LoginOnlyDevice then reports. Orders are
 * kept as sent and stay unpaid (no payment can be taken here, and Google receipts cannot be
 * verified), so VIP state never changes by a purchase.
 */
package com.ralbetec.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

final class Accounts {

    // The app ends a session on the code "Login" (ApiErrorType.TOKEN_EXPIRE, CheckOnlyDeviceReceiver).
    static final String NOT_LOGGED_IN = "Login";
    static final String LOGGED_IN_ELSEWHERE = "Login";
    static final String BAD_INPUT = "10002";

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    /** Wrong passwords in a row after which an e-mail's password logins answer CaptchaLogin. */
    private static final int MAX_PASSWORD_FAILURES = 3;
    /** The collection types the app sends, and the list each is returned under. */
    private static final String[] COLLECT_LISTS = {null, "VideoAblum", "Video", "AudioAblum", "Audio",
            "pictureBookAlbum", "pictureBook", "miniProgram", "package"};

    private final StubServer server;
    private final Store store;
    private final String secretKey;
    private final SecureRandom random = new SecureRandom();

    Accounts(StubServer server, Store store, String secretKey) {
        this.server = server;
        this.store = store;
        this.secretKey = secretKey == null ? "" : secretKey;
    }

    void register(Map<String, StubServer.Handler> routes) {
        routes.put("OAuthApi/SendRegisterEmailCaptchaClient", r -> sendCode(r, "register"));
        routes.put("OAuthApi/SendLoginEmailCaptcha", r -> sendCode(r, "login"));
        routes.put("OAuthApi/ForgetPasswordEmailCaptchaClient", r -> sendCode(r, "forget"));
        routes.put("OAuthApi/RegisterEmail", this::registerEmail);
        routes.put("OAuthApi/LoginEmail", this::loginEmail);
        routes.put("OAuthApi/EmailLoginRegisterGoogle", this::loginByCode);
        routes.put("OAuthApi/ForgetPasswordByEmail", this::resetPassword);
        routes.put("OAuthApi/LoginAuto", r -> userJson(current(r)));
        routes.put("OAuthApi/LoginRefresh", this::refresh);
        routes.put("OAuthApi/Loginout", this::logout);
        routes.put("OAuthApi/LoginOnlyDevice", r -> {
            current(r);
            return null;
        });
        routes.put("OAuthApi/Domain", this::accountDomain);
        routes.put("AreaData/Domain", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("Domain", "us");
            return o;
        });
        routes.put("OAuthApi/BatchAgreementVer", r -> {
            // The privacy articles: none newer than the copies the app ships.
            JsonObject o = new JsonObject();
            o.add("updateVerList", new JsonArray());
            return o;
        });
        routes.put("OAuthApi/BackInitGoogle", r -> {
            throw new StubServer.ApiError("20002", "no paid Google purchase is known for this device");
        });
        routes.put("VipApi/CreateVipPackageOrder", this::createOrder);
        routes.put("VipApi/SearchVipOrder", this::searchOrder);
        routes.put("PayClient/GetPayChannelList", r -> server.content().payChannels());
        routes.put("PayClient/CreateSyncGoogleOrder", this::syncGoogle);
        routes.put("PayClient/CreateCheckSyncGoogleOrder", r -> {
            keepReceipt(r);
            throw new StubServer.ApiError("20001", "the purchase could not be verified");
        });
        routes.put("PayClient/CreateInAppReceiptData", r -> {
            keepReceipt(r);
            throw new StubServer.ApiError("20001", "the purchase could not be verified");
        });
        routes.put("Collect/GetMyCollect_IDList", this::collectList);
        routes.put("Collect/Collect", this::collect);
        routes.put("stub/mailbox", this::mailbox);
        routes.put("overseas/applyLogout/index", r -> page(r, "applyLogout", "Delete the account"));
        routes.put("overseas/revokeLogout/index", r -> page(r, "revokeLogout", "Keep the account"));
        routes.put("overseas/applyLogout/submit", r -> setDeleted(r, true));
        routes.put("overseas/revokeLogout/submit", r -> setDeleted(r, false));
    }

    // ---- codes ----

    private JsonElement sendCode(StubServer.Req r, String purpose) {
        String email = email(r);
        boolean exists = account(email) != null;
        if ("register".equals(purpose) && exists) {
            throw new StubServer.ApiError("10003", "this e-mail is already registered");
        }
        if ("forget".equals(purpose) && !exists) {
            throw new StubServer.ApiError("10004", "no account for this e-mail");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        JsonObject entry = new JsonObject();
        entry.addProperty("Code", code);
        entry.addProperty("Expires", System.currentTimeMillis() + CODE_LIFETIME_MS);
        store.table("codes").add(purpose + "|" + email, entry);
        JsonObject mail = new JsonObject();
        mail.addProperty("Purpose", purpose);
        mail.addProperty("Code", code);
        mail.addProperty("Time", System.currentTimeMillis());
        store.list("mailbox", email).add(mail);
        store.save();
        return null;
    }

    /** True once when the code matches an unexpired one sent for this purpose; it is used up. */
    private boolean takeCode(String purpose, String email, String code) {
        JsonObject codes = store.table("codes");
        String key = purpose + "|" + email;
        if (code == null || !codes.has(key)) {
            return false;
        }
        JsonObject entry = codes.getAsJsonObject(key);
        boolean ok = entry.get("Code").getAsString().equals(code.trim())
                && entry.get("Expires").getAsLong() > System.currentTimeMillis();
        if (ok) {
            codes.remove(key);
        }
        return ok;
    }

    private JsonElement mailbox(StubServer.Req r) {
        String email = r.q("email") == null ? "" : r.q("email").trim().toLowerCase(Locale.ROOT);
        return store.list("mailbox", email);
    }

    // ---- accounts ----

    private JsonElement registerEmail(StubServer.Req r) {
        String email = email(r);
        String password = r.b("Password");
        if (password == null || password.length() < 6) {
            throw new StubServer.ApiError(BAD_INPUT, "the password needs at least 6 characters");
        }
        if (account(email) != null) {
            throw new StubServer.ApiError("10003", "this e-mail is already registered");
        }
        String captcha = r.b("CaptchaNo");
        if (captcha != null && !takeCode("register", email, captcha)) {
            throw new StubServer.ApiError("10005", "the code is wrong or has expired");
        }
        JsonObject account = create(email);
        setPassword(account, password);
        return login(account, r);
    }

    private JsonElement loginEmail(StubServer.Req r) {
        String email = email(r);
        JsonObject account = account(email);
        String password = r.b("Password");
        String captcha = r.b("CaptchaNo");
        JsonObject failures = store.table("passwordFailures");
        if (account != null && captcha != null && !captcha.isEmpty()) {
            // the code login the app asks for after CaptchaLogin: the mailed code stands for the password
            if (!takeCode("login", email, captcha)) {
                throw new StubServer.ApiError("10005", "the code is wrong or has expired");
            }
            failures.remove(email);
            return login(account, r);
        }
        if (failures.has(email) && failures.get(email).getAsInt() >= MAX_PASSWORD_FAILURES) {
            throw new StubServer.ApiError("CaptchaLogin", "too many wrong passwords: log in with an e-mail code");
        }
        if (account == null || password == null
                || !account.get("PasswordHash").getAsString().equals(hash(account, password))) {
            int count = failures.has(email) ? failures.get(email).getAsInt() + 1 : 1;
            failures.addProperty(email, count);
            store.save();
            if (count >= MAX_PASSWORD_FAILURES) {
                throw new StubServer.ApiError("CaptchaLogin", "too many wrong passwords: log in with an e-mail code");
            }
            throw new StubServer.ApiError("Password_Failure", "wrong e-mail or password");
        }
        failures.remove(email);
        return login(account, r);
    }

    /** Log in by e-mail code; an unknown e-mail is registered (without a password) on the way. */
    private JsonElement loginByCode(StubServer.Req r) {
        String email = email(r);
        if (!takeCode("login", email, r.b("Code"))) {
            throw new StubServer.ApiError("10005", "the code is wrong or has expired");
        }
        JsonObject account = account(email);
        if (account == null) {
            account = create(email);
        }
        return login(account, r);
    }

    private JsonElement resetPassword(StubServer.Req r) {
        String email = email(r);
        JsonObject account = account(email);
        if (account == null) {
            throw new StubServer.ApiError("10004", "no account for this e-mail");
        }
        if (!takeCode("forget", email, r.b("CaptchaNo"))) {
            throw new StubServer.ApiError("10005", "the code is wrong or has expired");
        }
        String password = r.b("Password");
        if (password == null || password.length() < 6) {
            throw new StubServer.ApiError(BAD_INPUT, "the password needs at least 6 characters");
        }
        setPassword(account, password);
        store.table("sessions").remove(account.get("AccountID").getAsString());
        store.save();
        JsonObject o = new JsonObject();
        o.addProperty("Email", email);
        return o;
    }

    private JsonElement refresh(StubServer.Req r) {
        JsonObject account = current(r);
        JsonObject session = store.table("sessions").getAsJsonObject(account.get("AccountID").getAsString());
        session.addProperty("LoginCode", newLoginCode());
        session.addProperty("LoginStamp", System.currentTimeMillis() / 1000);
        store.save();
        return userJson(account);
    }

    private JsonElement logout(StubServer.Req r) {
        JsonObject account = current(r);
        store.table("sessions").remove(account.get("AccountID").getAsString());
        store.save();
        return null;
    }

    private JsonElement accountDomain(StubServer.Req r) {
        String value = r.b("accountValue");
        JsonObject account = value == null ? null : account(value.trim().toLowerCase(Locale.ROOT));
        JsonObject o = new JsonObject();
        o.addProperty("domain", account != null ? account.get("Domain").getAsString() : r.b("domain") == null ? "us" : r.b("domain"));
        return o;
    }

    private JsonObject create(String email) {
        long id = store.next("account", 100001);
        long now = System.currentTimeMillis() / 1000;
        JsonObject account = new JsonObject();
        account.addProperty("AccountID", id);
        account.addProperty("Email", email);
        account.addProperty("NickName", email.substring(0, email.indexOf('@')));
        account.addProperty("AvatarUrl", "");
        account.addProperty("Phone", "");
        account.addProperty("Sex", 0);
        account.addProperty("RegisterDate", now);
        account.addProperty("AppRegisterDate", now);
        account.addProperty("Domain", "us");
        account.addProperty("VipType", 0);
        account.addProperty("VipStartTime", 0);
        account.addProperty("VipEndTime", 0);
        account.addProperty("VipRightsID", "");
        account.addProperty("Deleted", false);
        account.addProperty("PasswordHash", "");
        account.addProperty("Salt", Long.toHexString(random.nextLong()));
        store.table("accounts").add(email, account);
        store.table("accountIds").addProperty(String.valueOf(id), email);
        store.save();
        return account;
    }

    private void setPassword(JsonObject account, String password) {
        account.addProperty("PasswordHash", hash(account, password));
        store.save();
    }

    private static String hash(JsonObject account, String password) {
        return Codec.sha256(account.get("Salt").getAsString() + ":" + password);
    }

    /** Starts the account's one session; an older one on another device ends here. */
    private JsonElement login(JsonObject account, StubServer.Req r) {
        if (account.get("Deleted").getAsBoolean()) {
            throw new StubServer.ApiError("ApplyDelete", "this account is being deleted; keep it from the account page first");
        }
        JsonObject session = new JsonObject();
        session.addProperty("LoginCode", newLoginCode());
        session.addProperty("LoginStamp", System.currentTimeMillis() / 1000);
        String device = r.h("AAID") != null ? r.h("AAID") : r.h("OAID");
        session.addProperty("Device", device == null ? "" : device);
        store.table("sessions").add(account.get("AccountID").getAsString(), session);
        store.save();
        return userJson(account);
    }

    /** The caller's account from the AccountID and LoginCode its header carries. */
    JsonObject current(StubServer.Req r) {
        JsonObject account = currentOrNull(r);
        if (account == null) {
            throw new StubServer.ApiError(NOT_LOGGED_IN, "not logged in");
        }
        return account;
    }

    JsonObject currentOrNull(StubServer.Req r) {
        String id = r.h("AccountID");
        if (id == null || id.isEmpty() || !store.table("accountIds").has(id)) {
            return null;
        }
        JsonObject session = store.table("sessions").getAsJsonObject(id);
        if (session == null) {
            return null;
        }
        if (!session.get("LoginCode").getAsString().equals(r.h("LoginCode"))) {
            throw new StubServer.ApiError(LOGGED_IN_ELSEWHERE, "this account was logged in on another device");
        }
        return account(store.table("accountIds").get(id).getAsString());
    }

    boolean isVip(JsonObject account) {
        return account != null && account.get("VipEndTime").getAsLong() > System.currentTimeMillis() / 1000;
    }

    /** The user as the app's UserBean reads it (the same names the account header sends back). */
    private JsonObject userJson(JsonObject account) {
        String id = account.get("AccountID").getAsString();
        JsonObject session = store.table("sessions").getAsJsonObject(id);
        JsonObject user = new JsonObject();
        for (String key : new String[]{"AccountID", "Email", "NickName", "AvatarUrl", "Phone", "Sex", "RegisterDate",
                "AppRegisterDate", "Domain", "VipType", "VipStartTime", "VipEndTime", "VipRightsID"}) {
            user.add(key, account.get(key));
        }
        if (user.get("Phone").getAsString().isEmpty()) {
            // The app counts a user as logged in only with a phone; these accounts sign in by e-mail.
            user.add("Phone", account.get("Email"));
        }
        long stamp = session == null ? 0 : session.get("LoginStamp").getAsLong();
        String code = session == null ? "" : session.get("LoginCode").getAsString();
        user.addProperty("LoginStamp", stamp);
        user.addProperty("LoginCode", code);
        user.addProperty("AccountIDSignature", Codec.md5(id + secretKey));
        user.addProperty("LoginSignature", Codec.md5(id + stamp + code + secretKey));
        user.addProperty("VipExpiry", isVip(account) ? 0 : 1);
        user.add("VipGroupList", new JsonArray());
        return user;
    }

    private String newLoginCode() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    JsonObject account(String email) {
        JsonObject accounts = store.table("accounts");
        return accounts.has(email) ? accounts.getAsJsonObject(email) : null;
    }

    private static String email(StubServer.Req r) {
        String email = r.b("Email");
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            throw new StubServer.ApiError(BAD_INPUT, "not an e-mail address");
        }
        return email.trim().toLowerCase(Locale.ROOT);
    }

    // ---- account deletion pages (the H5 pages the app opens) ----

    private JsonElement page(StubServer.Req r, String action, String title) {
        String email = r.q("email") == null ? "" : r.q("email");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h1>" + title + "</h1><form method=\"post\" action=\"/overseas/" + action + "/submit\">"
                + "<input type=\"email\" name=\"Email\" value=\"" + email.replace("\"", "") + "\">"
                + "<input type=\"password\" name=\"Password\"><button type=\"submit\">" + title + "</button></form></body></html>";
        return new JsonPrimitive(html);
    }

    private JsonElement setDeleted(StubServer.Req r, boolean deleted) {
        String email = email(r);
        JsonObject account = account(email);
        String password = r.b("Password");
        if (account == null || password == null || !account.get("PasswordHash").getAsString().equals(hash(account, password))) {
            return new JsonPrimitive("<!DOCTYPE html><html><body><p>Wrong e-mail or password.</p></body></html>");
        }
        account.addProperty("Deleted", deleted);
        if (deleted) {
            store.table("sessions").remove(account.get("AccountID").getAsString());
        }
        store.save();
        return new JsonPrimitive("<!DOCTYPE html><html><body><p>" + (deleted ? "The account will be deleted." : "The account is kept.") + "</p></body></html>");
    }

    // ---- VIP orders and Google receipts ----

    private JsonElement createOrder(StubServer.Req r) {
        JsonObject account = current(r);
        String packageId = r.b("PackageID");
        JsonObject pack = server.content().vipPackage(packageId);
        if (pack == null) {
            throw new StubServer.ApiError(BAD_INPUT, "no such VIP package: " + packageId);
        }
        JsonObject order = new JsonObject();
        String tradeNo = "T" + store.next("order", 1000001);
        order.addProperty("TradeNo", tradeNo);
        order.addProperty("MerchantNo", "M" + tradeNo.substring(1));
        order.add("AccountID", account.get("AccountID"));
        order.addProperty("PackageID", packageId);
        order.addProperty("ChannelID", r.b("ChannelID"));
        order.add("Price", pack.get("price"));
        order.addProperty("TradeStatus", 0);
        order.addProperty("CreateTime", System.currentTimeMillis() / 1000);
        store.table("orders").add(tradeNo, order);
        store.save();
        return order;
    }

    private JsonElement searchOrder(StubServer.Req r) {
        JsonObject account = current(r);
        String tradeNo = r.b("TradeNo");
        JsonObject orders = store.table("orders");
        if (tradeNo == null || !orders.has(tradeNo)
                || !orders.getAsJsonObject(tradeNo).get("AccountID").getAsString().equals(account.get("AccountID").getAsString())) {
            throw new StubServer.ApiError("20003", "no such order");
        }
        JsonObject status = orders.getAsJsonObject(tradeNo).deepCopy();
        status.add("VipEndTime", account.get("VipEndTime"));
        status.add("VipType", account.get("VipType"));
        return status;
    }

    private JsonElement syncGoogle(StubServer.Req r) {
        JsonObject receipt = keepReceipt(r);
        JsonArray results = new JsonArray();
        JsonObject result = new JsonObject();
        result.add("ReceiptData", receipt.get("ReceiptData"));
        result.addProperty("Status", 0);
        result.addProperty("Msg", "the purchase could not be verified");
        results.add(result);
        return results;
    }

    private JsonObject keepReceipt(StubServer.Req r) {
        JsonObject account = currentOrNull(r);
        JsonObject receipt = r.body.isJsonObject() ? r.body.getAsJsonObject().deepCopy() : new JsonObject();
        receipt.addProperty("AccountID", account == null ? "" : account.get("AccountID").getAsString());
        receipt.addProperty("Time", System.currentTimeMillis() / 1000);
        receipt.addProperty("Verified", false);
        store.list("receipts", "all").add(receipt);
        store.save();
        return receipt;
    }

    // ---- favourites ----

    private JsonElement collectList(StubServer.Req r) {
        JsonObject account = current(r);
        JsonObject out = new JsonObject();
        for (int type = 1; type < COLLECT_LISTS.length; type++) {
            out.add(COLLECT_LISTS[type], new JsonArray());
        }
        for (JsonElement e : store.list("collect", account.get("AccountID").getAsString())) {
            JsonObject item = e.getAsJsonObject();
            int type = item.get("Type").getAsInt();
            JsonObject state = new JsonObject();
            state.add("ID", item.get("RefID"));
            state.add("AlbumID", item.get("AlbumID"));
            state.add("type", item.get("Type"));
            state.add("lang", item.get("Lang"));
            out.getAsJsonArray(COLLECT_LISTS[type]).add(state);
        }
        return out;
    }

    /** Status 1 adds an item, 2 removes it (as CollectionDateHelper sends them). */
    private JsonElement collect(StubServer.Req r) {
        JsonObject account = current(r);
        if (!r.body.isJsonArray()) {
            throw new StubServer.ApiError(BAD_INPUT, "a list of items is expected");
        }
        JsonArray kept = store.list("collect", account.get("AccountID").getAsString());
        JsonArray results = new JsonArray();
        for (JsonElement e : r.body.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            int type = item.has("Type") ? item.get("Type").getAsInt() : 0;
            int status = item.has("Status") ? item.get("Status").getAsInt() : 0;
            JsonObject result = item.deepCopy();
            if (type < 1 || type >= COLLECT_LISTS.length) {
                result.addProperty("Msg", "unknown type");
                results.add(result);
                continue;
            }
            String lang = item.has("Lang") && !item.get("Lang").isJsonNull() ? item.get("Lang").getAsString() : "";
            JsonElement found = null;
            for (JsonElement k : kept) {
                JsonObject o = k.getAsJsonObject();
                if (o.get("Type").getAsInt() == type && o.get("RefID").getAsInt() == item.get("RefID").getAsInt()
                        && o.get("Lang").getAsString().equals(lang)) {
                    found = k;
                }
            }
            if (status == 1 && found == null) {
                JsonObject add = new JsonObject();
                add.addProperty("Type", type);
                add.add("RefID", item.get("RefID"));
                add.addProperty("AlbumID", item.has("AlbumID") ? item.get("AlbumID").getAsInt() : 0);
                add.addProperty("Lang", lang);
                add.addProperty("Time", System.currentTimeMillis() / 1000);
                kept.add(add);
            } else if (status != 1 && found != null) {
                kept.remove(found);
            }
        }
        store.save();
        // The app takes no Data as every item applied: only the items not applied are answered.
        return results.size() == 0 ? null : results;
    }
}
