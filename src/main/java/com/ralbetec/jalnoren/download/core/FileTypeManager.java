/*
 * One shared registry maps each helper's pack type to that helper; a second helper with the same
 * pack type replaces the first.
 */
package com.ralbetec.jalnoren.download.core;

import com.ralbetec.jalnoren.download.helper.BaseFileTypeHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The file kinds registered with the download manager, by name.
 */
public class FileTypeManager {
    private static final FileTypeManager INSTANCE = new FileTypeManager();

    private final Map<String, BaseFileTypeHelper> fileTypes = new ConcurrentHashMap<>();

    public static FileTypeManager getInstance() {
        return INSTANCE;
    }

    public void addFileType(BaseFileTypeHelper helper) {
        fileTypes.put(helper.getPackType(), helper);
    }
}
