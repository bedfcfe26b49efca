package com.jalnoren.color.widgets.magiciv.cache;

import android.util.LruCache;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

//缓存下载的文件
public class SVGACache extends LruCache<String, File> {

    private Map softRefs = new HashMap();

    protected SVGACache() {
        // Counts entries: the 20 files used last stay here, older ones move to softRefs.
        super(20);
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, File oldValue, File newValue) {
        if (oldValue != null) {
            SoftReference<File> fileSoftReference = new SoftReference<File>(oldValue);
            softRefs.put(key, fileSoftReference);
        }
    }
}
