package com.ralbetec.android.cache.base.file;

/**
 * A disk usage policy handed to the cache module (BBCacheModule.addDiskUsage).
 */
public interface DiskUsage {
}
