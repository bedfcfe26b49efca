/*
 * Stores downloaded files by URL in a per-instance SVGACache of twenty recent entries.
 */
package com.jalnoren.color.widgets.magiciv.cache;

import java.io.File;

//放入内存
public class MemoryCacheUtils {
    private SVGACache memoryCache = new SVGACache();

    public void putFile(String url, File file) {
        memoryCache.put(url, file);
    }
}
