/*
 * Stand-in: the maker's media, page, search and package-data servers, for the local stub server.
 * Everything comes from the small content file in the data folder (content.json; "${base}" in it
 * becomes this server's address), filtered and paged by what the request asks; play URLs point at
 * files this server serves, with their MD5 and size. VIP-only items are refused to callers
 * without VIP.
 */
package com.ralbetec.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;

final class Content {

    private final StubServer server;
    private final Path file;
    private JsonObject root;
    private Accounts accounts;

    Content(StubServer server, Path dataDir) {
        this.server = server;
        this.file = dataDir.resolve("content.json");
    }

    /** The content file, read once the server knows its own address. */
    private synchronized JsonObject root() {
        if (root == null) {
            try {
                String text = Files.readString(file, StandardCharsets.UTF_8).replace("${base}", server.baseUrl());
                root = JsonParser.parseString(text).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
        }
        return root;
    }

    void register(Map<String, StubServer.Handler> routes, Accounts accounts) {
        this.accounts = accounts;
        routes.put("Oversea/Index/GetColumnInfoList", r -> {
            JsonObject o = new JsonObject();
            o.add("indexColumnInfoList", root().get("columns"));
            o.add("ageGroupList", root().get("ageGroups"));
            return o;
        });
        routes.put("Oversea/Common/GetPageData", r -> page(r, r.q("pageID")));
        // the page types the app asks for (PageRepo: "index" recommend tab, "media" watch, "" play) name pages
        routes.put("Oversea/Media/GetRecommendPage", r -> page(r, recommendPage(r.q("pageType"))));
        routes.put("Oversea/Search/GetRecommendPage", r -> page(r, "search"));
        routes.put("Oversea/Common/GetAreaInfoData", this::area);
        routes.put("Oversea/Common/GetCollectData", this::collectData);
        routes.put("PackageData/PackageData/GetInfoByLang", this::packagesByLang);
        routes.put("PackageData/GetPackageFileData", this::packageFile);
        routes.put("PackageData/GetPackageFileInfoData", this::graftResourceFiles);
        routes.put("PackageData/CheckPackageUpdate", this::packageUpdates);
        routes.put("Oversea/Media/SearchMediaTopic", this::searchMedia);
        routes.put("Oversea/Media/SearchMedia", this::searchMedia);
        routes.put("Oversea/Package/SearchPackage", r -> searchPackages(r, r.q("name")));
        routes.put("Oversea/Search/SearchPackageMeaningWord", r -> searchPackages(r, r.q("keyword")));
        routes.put("Oversea/Audio/GetAlbumDetail", this::audioAlbum);
        routes.put("Oversea/Audio/PlayUrl", this::audioPlayUrl);
        routes.put("Oversea/Media/GetTopicDetail", this::videoAlbum);
        routes.put("Oversea/Media/PlayUrl", this::videoPlayUrl);
        routes.put("Oversea/Media/DownloadUrl", this::videoPlayUrl);
        routes.put("Materials/GetMaterialsData", this::materials);
        routes.put("MediaInfo/GetPlayUrl", this::mediaPlayUrl);
        routes.put("AlbumInfo/GetAlbumMediaInfoPage", this::albumMedia);
        routes.put("VipApi/GetVipSuperAndProductPackage", r -> root().get("vipPackages"));
        routes.put("AppConfig/GetConfig", r -> appConfig());
        routes.put("AppConfig/GetConfigPageData", r -> appConfig());
        // an own mini-program's package record (BBGamePresenter.checkUpdateRemote), by its ProgramID
        routes.put("MiniProgram/Product/GetPackage", r -> {
            JsonElement program = root().getAsJsonObject("miniPrograms").get(r.b("ProgramID"));
            if (program == null) {
                throw new StubServer.ApiError("404", "no mini-program " + r.b("ProgramID"));
            }
            return program;
        });
    }

    /** The app config; with the system property stub.skin set (by a test), it also names the skin package (skinConfig). */
    private JsonElement appConfig() {
        if (System.getProperty("stub.skin") == null) {
            return root().get("appConfig");
        }
        JsonObject config = root().getAsJsonObject("appConfig").deepCopy();
        config.getAsJsonObject("configData").add("skinConfig", root().get("skinConfig"));
        return config;
    }

    JsonElement payChannels() {
        return root().get("payChannels");
    }

    JsonObject vipPackage(String packageId) {
        JsonObject packs = root().getAsJsonObject("vipPackages");
        for (String list : new String[]{"packageInfoList", "packageInfoProductList"}) {
            for (JsonElement e : packs.getAsJsonArray(list)) {
                if (e.getAsJsonObject().get("packageID").getAsString().equals(packageId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    // ---- pages ----

    private JsonObject findPage(String id) {
        JsonObject pages = root().getAsJsonObject("pages");
        if (id == null || !pages.has(id)) {
            throw new StubServer.ApiError("40004", "no such page: " + id);
        }
        return pages.getAsJsonObject(id);
    }

    private String recommendPage(String type) {
        JsonObject types = root().getAsJsonObject("recommendPages");
        return type != null && types.has(type) ? types.get(type).getAsString() : type;
    }

    /** A page whose areas are paged by pageIndex (from 0, as the page engine counts) and pageSize. */
    JsonElement page(StubServer.Req r, String id) {
        JsonObject page = findPage(id);
        JsonArray areas = page.getAsJsonArray("areaData");
        JsonObject out = new JsonObject();
        out.addProperty("pageID", page.has("pageID") ? page.get("pageID").getAsString() : id);
        out.addProperty("areaCount", areas.size());
        out.addProperty("abGroupNo", "");
        out.add("areaData", slice(areas, r.qInt("pageIndex", 0) + 1, r.qInt("pageSize", areas.size())));
        return out;
    }

    private JsonElement area(StubServer.Req r) {
        JsonObject page = findPage(r.q("pageID"));
        for (JsonElement e : page.getAsJsonArray("areaData")) {
            JsonObject area = e.getAsJsonObject();
            if (area.get("areaID").getAsString().equals(r.q("areaID"))) {
                return column(area.getAsJsonArray("data"), area.has("layoutColumn") ? area.get("layoutColumn").getAsInt() : 2, r);
            }
        }
        throw new StubServer.ApiError("40004", "no such area: " + r.q("areaID"));
    }

    private JsonElement collectData(StubServer.Req r) {
        JsonObject collects = root().getAsJsonObject("collects");
        String id = r.q("collectID");
        if (id == null || !collects.has(id)) {
            throw new StubServer.ApiError("40004", "no such collection: " + id);
        }
        JsonObject c = collects.getAsJsonObject(id);
        return column(c.getAsJsonArray("data"), c.get("layoutColumn").getAsInt(), r);
    }

    private static JsonObject column(JsonArray data, int layoutColumn, StubServer.Req r) {
        JsonObject out = new JsonObject();
        out.addProperty("recordCount", String.valueOf(data.size()));
        out.addProperty("layoutColumn", layoutColumn);
        out.add("data", slice(data, r.qInt("pageIndex", 0) + 1, r.qInt("pageSize", data.size())));
        return out;
    }

    static JsonArray slice(JsonArray all, int pageIndex, int pageSize) {
        JsonArray out = new JsonArray();
        int size = Math.max(pageSize, 1);
        int from = (Math.max(pageIndex, 1) - 1) * size;
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    // ---- packages and search ----

    private static String language(StubServer.Req r) {
        String lang = r.h("AppLanguage");
        if (lang == null || lang.isEmpty()) {
            lang = r.h("Accept-Language");
        }
        return lang == null ? "" : lang.toLowerCase(Locale.ROOT);
    }

    private JsonElement packagesByLang(StubServer.Req r) {
        String lang = language(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : root().getAsJsonArray("packages")) {
            if (fits(lang, e.getAsJsonObject())) {
                out.add(e);
            }
        }
        return out;
    }

    /** Whether an item's "lang" (empty: any) fits the caller's language (empty: any). */
    private static boolean fits(String lang, JsonObject item) {
        String l = item.get("lang").getAsString().toLowerCase(Locale.ROOT);
        return lang.isEmpty() || l.isEmpty() || lang.startsWith(l);
    }

    /** A game's package file (the game.zip the app downloads and installs), with its MD5 and size. */
    private JsonElement packageFile(StubServer.Req r) {
        String id = r.q("PackageID");
        for (JsonElement e : root().getAsJsonArray("packages")) {
            JsonObject pkg = e.getAsJsonObject();
            if (pkg.get("packageID").getAsString().equals(id) && pkg.has("file")) {
                String name = pkg.get("file").getAsString();
                JsonObject file = new JsonObject();
                file.addProperty("fileUrl", server.baseUrl() + "/files/" + name);
                file.addProperty("fileSize", server.fileSize(name));
                file.addProperty("fileID", Integer.parseInt(id));
                file.addProperty("fileMD5", server.fileMd5(name));
                // 2 is a Unity game, which the engine stand-in does not run; a package may name another (1: Cocos)
                file.addProperty("dimensionID", pkg.has("dimensionID") ? pkg.get("dimensionID").getAsInt() : 2);
                file.addProperty("verID", 1);
                JsonObject info = new JsonObject();
                info.addProperty("packageID", id);
                info.addProperty("resourceTypeCode", r.q("ResourceTypeCode"));
                info.add("packageFileInfo", file);
                // the game's language resources: none to download (LoadingPageActivity records their MD5 and language)
                JsonObject lang = new JsonObject();
                lang.addProperty("fileMD5", "");
                lang.addProperty("lang", pkg.get("lang").getAsString());
                info.add("langFileInfo", lang);
                JsonObject out = new JsonObject();
                out.add("fileDataInfo", info);
                return out;
            }
        }
        throw new StubServer.ApiError("404", "no package " + id);
    }

    /**
     * The update list of the installed games (PackManagerImpl's check at the engine's start): for
     * each asked packageID that a package with a file has, the MD5 and version of the file served
     * now; the app updates an installed copy whose MD5 differs.
     */
    private JsonElement packageUpdates(StubServer.Req r) {
        JsonArray out = new JsonArray();
        JsonElement asked = null;
        for (Map.Entry<String, JsonElement> e : r.body.isJsonObject() ? r.body.getAsJsonObject().entrySet() : new JsonObject().entrySet()) {
            if (e.getKey().equalsIgnoreCase("packageResultList")) {
                asked = e.getValue();
            }
        }
        if (asked != null && asked.isJsonArray()) {
            for (JsonElement a : asked.getAsJsonArray()) {
                String id = a.getAsJsonObject().get("packageID").getAsString();
                for (JsonElement e : root().getAsJsonArray("packages")) {
                    JsonObject pkg = e.getAsJsonObject();
                    if (pkg.get("packageID").getAsString().equals(id) && pkg.has("file")) {
                        JsonObject file = new JsonObject();
                        file.addProperty("fileMD5", server.fileMd5(pkg.get("file").getAsString()));
                        file.addProperty("verID", 1);
                        JsonObject info = new JsonObject();
                        info.addProperty("packageID", Integer.parseInt(id));
                        info.add("packageIdent", pkg.get("packageIdent"));
                        // as the package file's answer: 1 Cocos, 2 Unity
                        info.addProperty("dimensionID", pkg.has("dimensionID") ? pkg.get("dimensionID").getAsInt() : 2);
                        info.addProperty("isHidden", 0);
                        info.addProperty("isForceUpdate", 0);
                        info.add("packageFileInfo", file);
                        out.add(info);
                    }
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("packageInfoList", out);
        return result;
    }

    /**
     * The resource packs of graft games (GraftResourceModel.getResourcePackageInfo): for each asked
     * PackageIdent that a package with a file has, its pack file with MD5 and size.
     */
    private JsonElement graftResourceFiles(StubServer.Req r) {
        JsonArray out = new JsonArray();
        JsonElement asked = r.body.isJsonObject() ? r.body.getAsJsonObject().get("PackageResultList") : null;
        if (asked != null && asked.isJsonArray()) {
            for (JsonElement a : asked.getAsJsonArray()) {
                String ident = a.getAsJsonObject().get("PackageIdent").getAsString();
                for (JsonElement e : root().getAsJsonArray("packages")) {
                    JsonObject pkg = e.getAsJsonObject();
                    if (pkg.get("packageIdent").getAsString().equals(ident) && pkg.has("file")) {
                        String name = pkg.get("file").getAsString();
                        JsonObject url = new JsonObject();
                        url.addProperty("cloudID", 0);
                        url.addProperty("fileUrl", server.baseUrl() + "/files/" + name);
                        JsonArray urls = new JsonArray();
                        urls.add(url);
                        JsonObject file = new JsonObject();
                        file.addProperty("dimensionID", 2);
                        file.addProperty("fileID", pkg.get("packageID").getAsInt());
                        file.addProperty("fileMD5", server.fileMd5(name));
                        file.addProperty("fileSize", server.fileSize(name));
                        file.add("fileUrlData", urls);
                        file.addProperty("packageType", 0);
                        file.addProperty("verID", 1);
                        JsonObject info = new JsonObject();
                        info.add("packageID", pkg.get("packageID"));
                        info.addProperty("packageIdent", ident);
                        info.add("packageScence", pkg.get("packageScence"));
                        info.addProperty("resourceTypeCode", "X2");
                        info.addProperty("isHidden", 0);
                        info.addProperty("isForcedUpdate", 0);
                        info.add("packageFileInfo", file);
                        out.add(info);
                    }
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("packageFileResultList", out);
        return result;
    }

    private static boolean matches(JsonObject o, String field, String words) {
        return words != null && !words.trim().isEmpty() && o.has(field)
                && o.get(field).getAsString().toLowerCase(Locale.ROOT).contains(words.trim().toLowerCase(Locale.ROOT));
    }

    private JsonElement searchPackages(StubServer.Req r, String words) {
        JsonArray found = new JsonArray();
        for (JsonElement e : root().getAsJsonArray("packages")) {
            if (matches(e.getAsJsonObject(), "packageName", words)) {
                found.add(e);
            }
        }
        JsonObject out = new JsonObject();
        out.add("packageList", slice(found, r.qInt("pageIndex", 0) + 1, r.qInt("pageSize", Math.max(found.size(), 1))));
        return out;
    }

    private JsonElement searchMedia(StubServer.Req r) {
        String words = r.q("name");
        JsonArray topics = new JsonArray();
        JsonArray media = new JsonArray();
        for (JsonElement e : root().getAsJsonArray("videoAlbums")) {
            JsonObject album = e.getAsJsonObject();
            if (matches(album, "name", words)) {
                JsonObject t = new JsonObject();
                t.add("albumID", album.get("topicID"));
                t.add("name", album.get("name"));
                t.add("subTitle", album.get("subTitle"));
                t.add("img", album.get("img"));
                t.addProperty("videoCount", album.getAsJsonArray("videos").size());
                t.addProperty("isComplete", 1);
                t.addProperty("type", 1);
                t.add("price", album.get("price"));
                topics.add(t);
            }
            for (JsonElement v : album.getAsJsonArray("videos")) {
                JsonObject video = v.getAsJsonObject();
                if (matches(video, "name", words)) {
                    JsonObject m = new JsonObject();
                    m.add("mediaID", video.get("videoID"));
                    m.addProperty("mediaType", 1);
                    m.add("name", video.get("name"));
                    m.add("img", video.get("img"));
                    m.add("topicID", album.get("topicID"));
                    m.add("topicName", album.get("name"));
                    m.add("refPrice", video.get("price"));
                    m.add("price", album.get("price"));
                    media.add(m);
                }
            }
        }
        JsonObject out = new JsonObject();
        int topicPageSize = r.qInt("topicPageSize", 0);
        out.add("topicList", slice(topics, r.qInt("pageIndex", 0) + 1,
                topicPageSize > 0 ? topicPageSize : r.qInt("pageSize", Math.max(topics.size(), 1))));
        out.add("mediaList", slice(media, r.qInt("pageIndex", 0) + 1, r.qInt("pageSize", Math.max(media.size(), 1))));
        return out;
    }

    // ---- audio and video ----

    private JsonObject findIn(String list, String idField, String id) {
        for (JsonElement e : root().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(idField).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonElement audioAlbum(StubServer.Req r) {
        JsonObject album = findIn("audioAlbums", "albumID", r.q("AlbumID"));
        if (album == null) {
            throw new StubServer.ApiError("40004", "no such album: " + r.q("AlbumID"));
        }
        JsonObject out = album.deepCopy();
        out.addProperty("audioCount", album.getAsJsonArray("list").size());
        for (JsonElement e : out.getAsJsonArray("list")) {
            e.getAsJsonObject().remove("file");
        }
        return out;
    }

    private JsonElement audioPlayUrl(StubServer.Req r) {
        String id = r.q("AudioID");
        for (JsonElement e : root().getAsJsonArray("audioAlbums")) {
            for (JsonElement a : e.getAsJsonObject().getAsJsonArray("list")) {
                JsonObject audio = a.getAsJsonObject();
                if (audio.get("audioID").getAsString().equals(id)) {
                    checkRights(r, audio);
                    JsonObject out = new JsonObject();
                    out.addProperty("canRetry", r.qInt("RetryCount", 0) < 3 ? 1 : 0);
                    out.addProperty("policyID", 0);
                    out.addProperty("rate", 0);
                    // stub.audio.host (set by a test) names this machine otherwise, as an audio CDN would be another host:
                    // the app's cache proxy, itself on 127.0.0.1, plays 127.0.0.1 addresses unproxied
                    String host = System.getProperty("stub.audio.host");
                    String base = host == null ? server.baseUrl() : "http://" + host + ":" + server.port();
                    out.addProperty("url", base + "/files/" + audio.get("file").getAsString());
                    out.add("lang", audio.get("lang"));
                    out.add("duration", audio.get("duration"));
                    return out;
                }
            }
        }
        throw new StubServer.ApiError("40004", "no such audio: " + id);
    }

    private JsonElement videoAlbum(StubServer.Req r) {
        JsonObject album = findIn("videoAlbums", "topicID", r.q("topicID"));
        if (album == null) {
            throw new StubServer.ApiError("40004", "no such album: " + r.q("topicID"));
        }
        JsonObject out = album.deepCopy();
        for (JsonElement e : out.getAsJsonArray("videos")) {
            e.getAsJsonObject().remove("file");
        }
        return out;
    }

    private JsonElement videoPlayUrl(StubServer.Req r) {
        JsonObject video = video(r.q("videoID"));
        checkRights(r, video);
        String name = video.get("file").getAsString();
        JsonObject out = new JsonObject();
        out.addProperty("playUrl", server.baseUrl() + "/files/" + name);
        out.addProperty("fileSize", server.fileSize(name));
        out.addProperty("fileType", name.endsWith(".m3u8") ? 1 : 0);
        out.addProperty("dataValue", server.fileMd5(name));
        out.add("duration", video.get("duration"));
        out.addProperty("headDuration", 0);
        out.addProperty("endDuration", 0);
        out.addProperty("canRetry", r.qInt("retryCount", 0) < 3 ? 1 : 0);
        out.addProperty("level", r.qInt("level", 1));
        out.addProperty("bitType", 0);
        out.addProperty("cloudID", 0);
        out.add("lang", video.get("lang"));
        out.addProperty("authKey", "");
        out.addProperty("authUrl", "");
        out.addProperty("sdkKey", "");
        out.addProperty("sdkSecret", "");
        return out;
    }

    /** An album video of content.json by its id. */
    private JsonObject video(String id) {
        for (JsonElement e : root().getAsJsonArray("videoAlbums")) {
            for (JsonElement v : e.getAsJsonObject().getAsJsonArray("videos")) {
                if (v.getAsJsonObject().get("videoID").getAsString().equals(id)) {
                    return v.getAsJsonObject();
                }
            }
        }
        throw new StubServer.ApiError("40004", "no such video: " + id);
    }

    /**
     * The videos a game asks for by its app key and a category (the full-screen list and loop of its
     * video/playSpecifiedVideo and playSpecifiedMv calls): the album videos that content.json's
     * "materials" entry of that PackageCode and TagCode names, in the game's Lang, paged by PageIndex
     * (from 0) and PageSize.
     */
    private JsonElement materials(StubServer.Req r) {
        String lang = r.q("Lang") == null ? "" : r.q("Lang").toLowerCase(Locale.ROOT);
        JsonArray all = new JsonArray();
        for (JsonElement e : root().getAsJsonArray("materials")) {
            JsonObject entry = e.getAsJsonObject();
            if (!entry.get("packageCode").getAsString().equals(r.q("PackageCode"))
                    || !entry.get("tagCode").getAsString().equals(r.q("TagCode"))) {
                continue;
            }
            for (JsonElement id : entry.getAsJsonArray("videoIDs")) {
                JsonObject video = video(id.getAsString());
                if (fits(lang, video)) {
                    JsonObject m = new JsonObject();
                    m.addProperty("id", id.getAsString());
                    m.add("title", video.get("name"));
                    m.add("picUrl", video.get("img"));
                    m.addProperty("markTag", "");
                    m.addProperty("sortIndex", String.valueOf(all.size() + 1));
                    all.add(m);
                }
            }
        }
        int pageIndex = r.qInt("PageIndex", 0) + 1;
        int pageSize = Math.max(r.qInt("PageSize", all.size()), 1);
        JsonObject out = new JsonObject();
        out.addProperty("recordCount", all.size());
        out.addProperty("isNext", pageIndex * pageSize < all.size());
        out.add("materialsData", slice(all, pageIndex, pageSize));
        return out;
    }

    /** The play address (VideoBean's urlList) of an album video by MediaID, for the game's video players. */
    private JsonElement mediaPlayUrl(StubServer.Req r) {
        JsonObject video = video(r.q("MediaID"));
        checkRights(r, video);
        String name = video.get("file").getAsString();
        JsonArray urls = new JsonArray();
        urls.add(server.baseUrl() + "/files/" + name);
        JsonObject out = new JsonObject();
        out.add("urlList", urls);
        out.addProperty("fileType", name.endsWith(".m3u8") ? 1 : 0);
        out.addProperty("fileSize", String.valueOf(server.fileSize(name)));
        out.addProperty("canRetry", r.qInt("Retry", 0) < 3 ? 1 : 0);
        out.addProperty("level", r.qInt("level", 1));
        out.add("lang", video.get("lang"));
        return out;
    }

    /**
     * A game's online album (its video/videoAlbum call, the album player's list): the videos of
     * content.json's video album AlbumID in the caller's language, paged by PageIndex (from 0) and PageSize.
     */
    private JsonElement albumMedia(StubServer.Req r) {
        JsonObject album = findIn("videoAlbums", "topicID", r.q("AlbumID"));
        if (album == null) {
            throw new StubServer.ApiError("40004", "no such album: " + r.q("AlbumID"));
        }
        String lang = language(r);
        JsonArray all = new JsonArray();
        for (JsonElement e : album.getAsJsonArray("videos")) {
            JsonObject video = e.getAsJsonObject();
            if (fits(lang, video)) {
                JsonObject m = new JsonObject();
                m.add("mediaID", video.get("videoID"));
                m.add("name", video.get("name"));
                m.add("coverUrl", video.get("img"));
                m.addProperty("markTag", "");
                m.addProperty("sortIndex", all.size() + 1);
                if (video.get("price").getAsDouble() > 0) {
                    JsonObject price = new JsonObject();
                    price.add("mediaPriceID", video.get("videoID"));
                    price.add("price", video.get("price"));
                    m.add("mediaPriceInfo", price);
                }
                all.add(m);
            }
        }
        int pageIndex = r.qInt("PageIndex", 0) + 1;
        int pageSize = Math.max(r.qInt("PageSize", all.size()), 1);
        JsonObject out = new JsonObject();
        out.addProperty("pageIndex", pageIndex - 1);
        out.addProperty("pageSize", pageSize);
        out.addProperty("pageCount", (all.size() + pageSize - 1) / pageSize);
        out.addProperty("isNext", pageIndex * pageSize < all.size());
        out.addProperty("recordCount", String.valueOf(all.size()));
        out.add("albumMediaData", slice(all, pageIndex, pageSize));
        return out;
    }

    /** VIP-only items ("vip": true) need a logged-in caller whose VIP has not ended. */
    private void checkRights(StubServer.Req r, JsonObject item) {
        if (item.has("vip") && item.get("vip").getAsBoolean() && !accounts.isVip(accounts.currentOrNull(r))) {
            throw new StubServer.ApiError("30001", "VIP only");
        }
    }
}
