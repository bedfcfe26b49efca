/*
 * Stand-in: the maker's ad placement config CDN (config-cdn.example, CdnPath=ad_getplacesdata), for
 * the local stub server. Answers the placements of the data folder's ad-config.json (the same
 * config the app bundles as its fallback asset) in the usual envelope. "{files}" in it stands for
 * this server's files address, where the house ads' material is. A test may add house ads of its
 * own: the system property stub.ad.extra names a file of the data folder whose places stand in for
 * the config's places of the same id (read on each request).
 */
package com.ralbetec.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

final class AdConfigs {

    private final StubServer server;
    private final Path file;
    private final Path dataDir;

    AdConfigs(StubServer server, Path dataDir) {
        this.server = server;
        this.dataDir = dataDir;
        this.file = dataDir.resolve("ad-config.json");
    }

    void register(Map<String, StubServer.Handler> routes) {
        routes.put("config", this::config);
    }

    private JsonElement config(StubServer.Req req) throws IOException {
        if (!"ad_getplacesdata".equals(req.q("CdnPath"))) {
            throw new StubServer.ApiError("404", "no such config: " + req.q("CdnPath"));
        }
        if (!Files.exists(file)) {
            throw new StubServer.ApiError("404", "no ad config on this server");
        }
        JsonElement config = read(file);
        String extra = System.getProperty("stub.ad.extra");
        if (extra != null) {
            JsonArray places = config.getAsJsonObject().getAsJsonArray("places");
            for (JsonElement place : read(dataDir.resolve(extra)).getAsJsonObject().getAsJsonArray("places")) {
                JsonElement id = place.getAsJsonObject().get("placementId");
                for (int i = places.size() - 1; i >= 0; i--) {
                    if (id.equals(places.get(i).getAsJsonObject().get("placementId"))) {
                        places.remove(i);
                    }
                }
                places.add(place);
            }
        }
        return config;
    }

    private JsonElement read(Path path) throws IOException {
        return JsonParser.parseString(Files.readString(path, StandardCharsets.UTF_8)
                .replace("{files}", server.baseUrl() + "/files"));
    }
}
