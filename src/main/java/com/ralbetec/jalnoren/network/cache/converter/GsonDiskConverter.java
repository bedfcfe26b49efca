/*
 * Serializes objects to JSON with Gson for writing into a disk-cache stream, and parses them back
 * by a reflected Type, both as UTF-8. Failures are printed and returned as null or false instead
 * of being thrown.
 */
package com.ralbetec.jalnoren.network.cache.converter;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * 以JSON读写磁盘缓存
 */
public class GsonDiskConverter {
    private final Gson gson;

    public GsonDiskConverter() {
        this(new Gson());
    }

    public GsonDiskConverter(Gson gson) {
        this.gson = gson;
    }

    /**
     * Any exception, including malformed JSON or a Type mismatch, gives null. The stream is not
     * closed here, so the caller keeps ownership of it.
     */
    public <T> T load(InputStream source, Type type) {
        try {
            Reader reader = new InputStreamReader(source, StandardCharsets.UTF_8);
            return gson.fromJson(reader, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only an IOException from the sink is caught. The flush pushes the bytes through before true
     * is returned.
     */
    public boolean writer(OutputStream sink, Object data) {
        try {
            sink.write(gson.toJson(data).getBytes(StandardCharsets.UTF_8));
            sink.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
