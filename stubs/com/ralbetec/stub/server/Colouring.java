/*
 * Stand-in: the colouring module's servers for the local stub server — the page centre that lists
 * the colouring themes (PageCenter/PageData, pages from content.json by pageID or routeCode) and
 * the community server under /BabyColour/ (the device's user, uploads, published paintings, likes,
 * follows and messages). Users are known by the device id of the request header; uploads are kept
 * in a temporary folder and served back under files/uploads/. Follows are kept per user; there is
 * no official account and nobody else sends likes, so the message lists are empty. Answers use the
 * field names of the app's community response classes (paintList, follows, fans, userInfos, msgList).
 */
package com.ralbetec.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;

/**
 * Serves the colouring page centre and the community routes from the shared Store, with every
 * community record kept as JSON. register wraps each route so that an AES-sealed request is
 * answered under ANSWER_KEY rather than the key that opened it, and it re-wraps the
 * AreaData/Domain handler for the colouring host, so that handler must already be in the map
 * before register runs. Users are keyed by the AAID or OAID header, or "device" when both are
 * missing, and are created on first use with ids from the colourUser counter. Paintings are
 * appended to one list, so the listings walk it backwards to put the newest first. Follows are
 * stored as id lists per user, fans are found by scanning every user's list, and each handler that
 * changes data calls store.save.
 */
final class Colouring {

    private final StubServer server;
    private final Store store;
    private final Path uploads;

    Colouring(StubServer server, Store store) throws IOException {
        this.server = server;
        this.store = store;
        this.uploads = Files.createTempDirectory("stub-uploads");
        uploads.toFile().deleteOnExit();
    }

    Path uploads() {
        return uploads;
    }

    /**
     * The colouring converters decrypt every answer with ColoringBusinessAesHeader's key, while the
     * request header is sealed with the signature's AES key: AES answers go out under the former.
     */
    private static final String ANSWER_KEY = "YOUR_AES_KEY_16B";

    void register(Map<String, StubServer.Handler> all) {
        Map<String, StubServer.Handler> routes = new java.util.HashMap<>();
        register2(routes);
        for (Map.Entry<String, StubServer.Handler> e : routes.entrySet()) {
            all.put(e.getKey(), r -> {
                if (r.mode == Codec.Mode.AES) {
                    r.key = ANSWER_KEY;
                }
                return e.getValue().handle(r);
            });
        }
        // The module asks its own area-domain address (DomainApiService) under the colouring header;
        // the host asks the same path at its own address under its header.
        StubServer.Handler areaDomain = all.get("AreaData/Domain");
        all.put("AreaData/Domain", r -> {
            if (r.mode == Codec.Mode.AES && "areadataapi.example".equals(r.host)) {
                r.key = ANSWER_KEY;
            }
            return areaDomain.handle(r);
        });
    }

    private void register2(Map<String, StubServer.Handler> routes) {
        routes.put("PageCenter/PageData", r -> server.content().page(r, r.q("pageID") != null ? r.q("pageID") : r.q("routeCode")));
        routes.put("BabyColour/User/Init", r -> user(r));
        routes.put("BabyColour/User/GetInfo", r -> target(r));
        routes.put("BabyColour/User/SetInfo", this::setInfo);
        routes.put("BabyColour/User/BindAccount", r -> user(r));
        routes.put("BabyColour/User/Search", this::search);
        routes.put("BabyColour/File/Upload", this::upload);
        routes.put("BabyColour/Paint/Publish", this::publish);
        routes.put("BabyColour/Paint/MultiPublish", this::multiPublish);
        routes.put("BabyColour/Paint/MyPaints", this::myPaints);
        routes.put("BabyColour/Paint/UserPaints", this::myPaints);
        routes.put("BabyColour/Paint/Detail", this::detail);
        routes.put("BabyColour/Paint/Delete", this::delete);
        routes.put("BabyColour/Paint/Like", r -> like(r, 1));
        routes.put("BabyColour/Paint/Dislike", r -> like(r, -1));
        routes.put("BabyColour/Paint/BotLike", r -> likeNum(paint(r.q("publishID"))));
        routes.put("BabyColour/Paint/AllList", this::allList);
        routes.put("BabyColour/Message/HasNew", r -> counts("hasNew", "newMsgCount"));
        routes.put("BabyColour/Message/All", r -> list("msgList"));
        routes.put("BabyColour/Message/TotalLike", this::totalLike);
        routes.put("BabyColour/UserFollow/HasNew", r -> counts("hasNew", "newFollowCount"));
        routes.put("BabyColour/UserFollow/NewFansCount", r -> counts("newFansCount"));
        routes.put("BabyColour/UserFollow/HasFollow", this::hasFollow);
        routes.put("BabyColour/UserFollow/FollowUser", r -> follow(r, true));
        routes.put("BabyColour/UserFollow/UnFollowUser", r -> follow(r, false));
        routes.put("BabyColour/UserFollow/MyFollows", r -> users("follows", followsOf(user(r))));
        routes.put("BabyColour/UserFollow/LatestUpdateFollows", r -> users("follows", followsOf(user(r))));
        routes.put("BabyColour/UserFollow/OtherFollows", r -> users("follows", followsOf(byId(r.qInt("userID", 0)))));
        routes.put("BabyColour/UserFollow/MyFans", r -> users("fans", fansOf(user(r))));
        routes.put("BabyColour/UserFollow/OtherFans", r -> users("fans", fansOf(byId(r.qInt("userID", 0)))));
        routes.put("BabyColour/UserFollow/FollowPaints", this::followPaints);
        routes.put("BabyColour/UserFollow/OfficialFollow", r -> counts("isSuccess"));
    }

    private static String device(StubServer.Req r) {
        String device = r.h("AAID") != null ? r.h("AAID") : r.h("OAID");
        return device == null || device.isEmpty() ? "device" : device;
    }

    /** The device's community user, made on its first call. */
    private JsonObject user(StubServer.Req r) {
        JsonObject users = store.table("colourUsers");
        String device = device(r);
        if (!users.has(device)) {
            JsonObject user = new JsonObject();
            long id = store.next("colourUser", 1000);
            user.addProperty("userID", id);
            user.addProperty("headerID", 1);
            user.addProperty("nickName", "Princess" + id);
            user.addProperty("deviceID", device);
            user.addProperty("pendantID", "");
            user.addProperty("isAppRight", 0);
            user.addProperty("accountID", "c" + id);
            user.add("appRights", new JsonArray());
            users.add(device, user);
            store.save();
        }
        return users.getAsJsonObject(device);
    }

    /** The user a request names (accountID, else deviceID/deviceId), else the device's own. */
    private JsonObject target(StubServer.Req r) {
        String account = r.q("accountID");
        String device = r.q("deviceID");
        for (Map.Entry<String, JsonElement> e : store.table("colourUsers").entrySet()) {
            JsonObject u = e.getValue().getAsJsonObject();
            if (account != null && !account.isEmpty() ? account.equals(u.get("accountID").getAsString())
                    : device != null && !device.isEmpty() && device.equals(u.get("deviceID").getAsString())) {
                return u;
            }
        }
        return user(r);
    }

    private JsonObject byId(long userID) {
        for (Map.Entry<String, JsonElement> e : store.table("colourUsers").entrySet()) {
            if (e.getValue().getAsJsonObject().get("userID").getAsLong() == userID) {
                return e.getValue().getAsJsonObject();
            }
        }
        throw new StubServer.ApiError("40004", "no such user: " + userID);
    }

    private JsonArray followIds(JsonObject user) {
        return store.list("colourFollows", user.get("userID").getAsString());
    }

    private JsonArray followsOf(JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement id : followIds(user)) {
            out.add(byId(id.getAsLong()));
        }
        return out;
    }

    private JsonArray fansOf(JsonObject user) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonElement> e : store.table("colourUsers").entrySet()) {
            if (followIds(e.getValue().getAsJsonObject()).contains(user.get("userID"))) {
                out.add(e.getValue());
            }
        }
        return out;
    }

    private JsonElement follow(StubServer.Req r, boolean on) {
        JsonArray ids = followIds(user(r));
        JsonElement id = new com.google.gson.JsonPrimitive(byId(Long.parseLong(r.b("followUserID"))).get("userID").getAsLong());
        ids.remove(id);
        if (on) {
            ids.add(id);
        }
        store.save();
        return JsonNull.INSTANCE;
    }

    private JsonElement hasFollow(StubServer.Req r) {
        JsonObject other = target(r);
        JsonObject out = new JsonObject();
        out.addProperty("hasFollow", followIds(user(r)).contains(other.get("userID")) ? 1 : 0);
        out.addProperty("fansCount", fansOf(other).size());
        out.add("userID", other.get("userID"));
        return out;
    }

    /** A user list under the name the app reads (follows or fans), each row with isMyFollow. */
    private JsonElement users(String name, JsonArray list) {
        JsonObject out = new JsonObject();
        out.add(name, list);
        out.addProperty("total", list.size());
        return out;
    }

    /** Users whose nickname holds the keyword (any case). */
    private JsonElement search(StubServer.Req r) {
        String keyword = r.q("Keyword") == null ? "" : r.q("Keyword").toLowerCase(java.util.Locale.ROOT);
        JsonArray found = new JsonArray();
        for (Map.Entry<String, JsonElement> e : store.table("colourUsers").entrySet()) {
            if (!keyword.isEmpty() && e.getValue().getAsJsonObject().get("nickName").getAsString()
                    .toLowerCase(java.util.Locale.ROOT).contains(keyword)) {
                found.add(e.getValue());
            }
        }
        JsonObject out = new JsonObject();
        out.add("userInfos", found);
        return out;
    }

    private JsonElement setInfo(StubServer.Req r) {
        JsonObject user = user(r);
        if (r.b("nickName") != null) {
            user.addProperty("nickName", r.b("nickName"));
        }
        if (r.b("headerID") != null) {
            user.addProperty("headerID", (int) Double.parseDouble(r.b("headerID")));
        }
        if (r.b("pendantID") != null) {
            user.addProperty("pendantID", r.b("pendantID"));
        }
        store.save();
        return user;
    }

    /** A multipart upload: the first file part is kept; the answer is its address. */
    private JsonElement upload(StubServer.Req r) throws IOException {
        byte[] file = r.filePart();
        if (file == null || file.length == 0) {
            throw new StubServer.ApiError("40001", "no file in the upload");
        }
        String name = UUID.randomUUID().toString().replace("-", "") + ".png";
        Files.write(uploads.resolve(name), file);
        return new com.google.gson.JsonPrimitive(server.baseUrl() + "/files/uploads/" + name);
    }

    private JsonObject newPaint(StubServer.Req r, JsonObject from) {
        JsonObject user = user(r);
        JsonObject paint = new JsonObject();
        long id = store.next("colourPaint", 1);
        paint.addProperty("id", String.valueOf(id));
        paint.addProperty("score", String.valueOf(id));
        paint.add("userID", user.get("userID"));
        paint.addProperty("accountID", user.get("accountID").getAsString());
        paint.addProperty("deviceID", user.get("deviceID").getAsString());
        paint.addProperty("nickName", user.get("nickName").getAsString());
        paint.addProperty("headerID", user.get("headerID").getAsInt());
        paint.addProperty("pendantID", user.get("pendantID").getAsString());
        paint.addProperty("createTime", System.currentTimeMillis() / 1000);
        paint.addProperty("likeNum", 0);
        for (String field : new String[]{"coverUrl", "paintID", "categoryID", "coverWidth", "coverHeight", "diyType"}) {
            // the publish request names the category categoryType; paintID is a number in the answer
            JsonElement v = field(from, field.equals("categoryID") && field(from, field) == null ? "categoryType" : field);
            if (field.equals("paintID") && v != null && !v.getAsString().matches("\\d+")) {
                v = null;
            }
            if (v != null) {
                paint.add(field, v);
            } else if (field.equals("coverUrl")) {
                paint.addProperty(field, "");
            } else {
                paint.addProperty(field, 0);
            }
        }
        paint.add("sourceCoverUrl", paint.get("coverUrl"));
        store.list("colourPaints", "all").add(paint);
        return paint;
    }

    private static JsonElement field(JsonObject o, String name) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isJsonNull()) {
                return e.getValue();
            }
        }
        return null;
    }

    private JsonElement publish(StubServer.Req r) {
        if (!r.body.isJsonObject()) {
            throw new StubServer.ApiError("40001", "no painting in the request");
        }
        JsonObject paint = newPaint(r, r.body.getAsJsonObject());
        store.save();
        return paint;
    }

    private JsonElement multiPublish(StubServer.Req r) {
        JsonArray published = new JsonArray();
        JsonElement items = r.body.isJsonObject() ? field(r.body.getAsJsonObject(), "paints") : r.body;
        if (items != null && items.isJsonArray()) {
            for (JsonElement e : items.getAsJsonArray()) {
                published.add(newPaint(r, e.getAsJsonObject()));
            }
        }
        store.save();
        JsonObject out = new JsonObject();
        out.add("paints", published);
        return out;
    }

    private JsonArray paintsOf(String accountID) {
        JsonArray mine = new JsonArray();
        for (JsonElement e : store.list("colourPaints", "all")) {
            if (e.getAsJsonObject().get("accountID").getAsString().equals(accountID)) {
                mine.add(e);
            }
        }
        return mine;
    }

    private JsonElement myPaints(StubServer.Req r) {
        JsonObject user = r.path.endsWith("UserPaints") ? target(r) : user(r);
        JsonArray mine = paintsOf(user.get("accountID").getAsString());
        JsonArray newestFirst = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            newestFirst.add(mine.get(i));
        }
        long likes = 0;
        for (JsonElement e : mine) {
            likes += e.getAsJsonObject().get("likeNum").getAsLong();
        }
        JsonObject out = new JsonObject();
        out.add("userInfo", user);
        out.addProperty("paintCount", mine.size());
        out.addProperty("totalLike", likes);
        out.addProperty("fansCount", fansOf(user).size());
        out.addProperty("followCount", followIds(user).size());
        out.addProperty("isMyFollow", followIds(user(r)).contains(user.get("userID")) ? 1 : 0);
        out.add("paints", Content.slice(newestFirst, r.qInt("pageIndex", 0) + 1, r.qInt("pageSize", Math.max(newestFirst.size(), 1))));
        return out;
    }

    private JsonObject paint(String id) {
        for (JsonElement e : store.list("colourPaints", "all")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError("40004", "no such painting: " + id);
    }

    /** CommunityDetailResp: the painting's own fields with likeUsers and isMyFollow. */
    private JsonElement detail(StubServer.Req r) {
        JsonObject out = paint(r.q("publishID")).deepCopy();
        out.add("likeUsers", new JsonArray());
        out.addProperty("isMyFollow", followIds(user(r)).contains(out.get("userID")) ? 1 : 0);
        return out;
    }

    /** Newest first under the score asked for ("0": the top), by category (0: all), pageSize at most. */
    private JsonElement allList(StubServer.Req r) {
        long below = r.q("score") == null || r.q("score").isEmpty() || r.q("score").equals("0")
                ? Long.MAX_VALUE : Long.parseLong(r.q("score"));
        int category = r.qInt("categoryID", 0);
        JsonArray all = store.list("colourPaints", "all");
        JsonArray page = new JsonArray();
        for (int i = all.size() - 1; i >= 0 && page.size() < r.qInt("pageSize", 12); i--) {
            JsonObject p = all.get(i).getAsJsonObject();
            if (Long.parseLong(p.get("score").getAsString()) < below
                    && (category == 0 || p.get("categoryID").getAsInt() == category)) {
                page.add(p);
            }
        }
        JsonObject out = new JsonObject();
        out.add("paintList", page);
        return out;
    }

    /** The paintings of the users the device follows, newest first. */
    private JsonElement followPaints(StubServer.Req r) {
        JsonArray ids = followIds(user(r));
        JsonArray paints = new JsonArray();
        JsonArray all = store.list("colourPaints", "all");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (ids.contains(all.get(i).getAsJsonObject().get("userID"))) {
                paints.add(all.get(i));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("hasFollow", ids.size() > 0 ? 1 : 0);
        out.add("paints", Content.slice(paints, r.qInt("pageIndex", 0) + 1, r.qInt("pageSize", 100)));
        return out;
    }

    private JsonElement delete(StubServer.Req r) {
        String id = r.b("publishID") != null ? r.b("publishID") : r.b("id");
        JsonArray all = store.list("colourPaints", "all");
        all.remove(paint(id));
        store.save();
        return JsonNull.INSTANCE;
    }

    private JsonElement like(StubServer.Req r, int change) {
        String id = r.b("publishID") != null ? r.b("publishID") : r.b("id");
        JsonObject paint = paint(id);
        paint.addProperty("likeNum", Math.max(0, paint.get("likeNum").getAsLong() + change));
        store.save();
        return likeNum(paint);
    }

    private static JsonElement likeNum(JsonObject paint) {
        JsonObject out = new JsonObject();
        out.add("likeNum", paint.get("likeNum"));
        return out;
    }

    private JsonElement totalLike(StubServer.Req r) {
        long likes = 0;
        for (JsonElement e : paintsOf(user(r).get("accountID").getAsString())) {
            likes += e.getAsJsonObject().get("likeNum").getAsLong();
        }
        JsonObject out = new JsonObject();
        out.addProperty("totalLike", likes);
        return out;
    }

    private static JsonElement counts(String... names) {
        JsonObject out = new JsonObject();
        for (String name : names) {
            out.addProperty(name, 0);
        }
        return out;
    }

    /** An empty list of the kind asked for. */
    private static JsonElement list(String name) {
        JsonObject out = new JsonObject();
        out.add(name, new JsonArray());
        out.addProperty("total", 0);
        return out;
    }
}
