/*
 * Stand-in: the data the maker's servers keep (accounts, sessions, e-mail codes, orders,
 * favourites, history, forbidden lists, creations, follows), for the local stub server. One JSON
 * document, written back to its file after every change when the server was started with one.
 */
package com.ralbetec.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

final class Store {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path file;
    private final JsonObject root;

    Store(Path file) throws IOException {
        this.file = file;
        if (file != null && Files.exists(file)) {
            root = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        } else {
            root = new JsonObject();
        }
    }

    /** A top-level table (JSON object keyed by id), made on first use. */
    synchronized JsonObject table(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonObject());
        }
        return root.getAsJsonObject(name);
    }

    /** A list kept under one key of a table, made on first use. */
    synchronized JsonArray list(String table, String key) {
        JsonObject t = table(table);
        if (!t.has(key)) {
            t.add(key, new JsonArray());
        }
        return t.getAsJsonArray(key);
    }

    /** The next number of a counter, starting at {@code first}. */
    synchronized long next(String counter, long first) {
        JsonObject counters = table("counters");
        long value = counters.has(counter) ? counters.get(counter).getAsLong() + 1 : first;
        counters.addProperty(counter, value);
        return value;
    }

    /** Writes the document back to its file; kept in memory only when there is none. */
    synchronized void save() {
        if (file == null) {
            return;
        }
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Path tmp = file.resolveSibling(file.getFileName() + ".tmp");
            Files.writeString(tmp, GSON.toJson(root), StandardCharsets.UTF_8);
            Files.move(tmp, file, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
    }
}
