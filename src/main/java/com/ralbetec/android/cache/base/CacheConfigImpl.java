/*
 * Process-wide holder of cache settings: getInstance lazily creates one instance with
 * double-checked locking on the class, and chained setters store directories, name generators,
 * disk usage and size limits for the getters to read later. Values never set keep their defaults,
 * null for objects and 0 for the count and the size.
 */
package com.ralbetec.android.cache.base;

import com.ralbetec.android.cache.base.file.DiskUsage;
import com.ralbetec.android.cache.base.file.FileNameGenerator;
import com.ralbetec.android.cache.base.interfaces.CacheConfig;

import java.io.File;

/**
 * Title: CacheConfigImpl
 */
public class CacheConfigImpl implements CacheConfig<CacheConfigImpl> {
    /**
     * Volatile so that a thread which sees a non-null reference outside the lock also sees a fully
     * constructed object.
     */
    private static volatile CacheConfigImpl instance;
    private File cacheDirectory;
    private FileNameGenerator fileNameGenerator;
    private DiskUsage diskUsage;
    private int maxCacheFilesCount;
    /**
     * Stored as given; nothing here rejects zero or negative limits.
     */
    private long maxCacheSize;
    private File audioCacheDirectory;
    private FileNameGenerator audioFileNameGenerator;

    public static CacheConfigImpl getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (CacheConfigImpl.class) {
                if (instance == null) {
                    instance = new CacheConfigImpl();
                }
            }
        }
        return instance;
    }

    public CacheConfigImpl setAudioCacheDirectory(File audioCacheDirectory) {
        this.audioCacheDirectory = audioCacheDirectory;
        return this;
    }

    public CacheConfigImpl setAudioFileNameGenerator(FileNameGenerator audioFileNameGenerator) {
        this.audioFileNameGenerator = audioFileNameGenerator;
        return this;
    }

    public CacheConfigImpl setCacheDirectory(File directory) {
        this.cacheDirectory = directory;
        return this;
    }

    public CacheConfigImpl setDiskUsage(DiskUsage diskUsage) {
        this.diskUsage = diskUsage;
        return this;
    }

    public CacheConfigImpl setFileNameGenerator(FileNameGenerator fileNameGenerator) {
        this.fileNameGenerator = fileNameGenerator;
        return this;
    }

    public CacheConfigImpl setMaxCacheFilesCount(int maxCacheFilesCount) {
        this.maxCacheFilesCount = maxCacheFilesCount;
        return this;
    }

    public CacheConfigImpl setMaxCacheSize(long maxCacheSize) {
        this.maxCacheSize = maxCacheSize;
        return this;
    }

    public int getMaxCacheFilesCount() {
        return maxCacheFilesCount;
    }

    public DiskUsage getDiskUsage() {
        return diskUsage;
    }

    public File getCacheDirectory() {
        return cacheDirectory;
    }

    public FileNameGenerator getFileNameGenerator() {
        return fileNameGenerator;
    }

    public long getMaxCacheSize() {
        return maxCacheSize;
    }

}
