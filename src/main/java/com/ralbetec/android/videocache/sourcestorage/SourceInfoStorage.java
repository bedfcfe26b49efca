/*
 * Contract for saving source info keyed by URL and reading it back by URL.
 */
package com.ralbetec.android.videocache.sourcestorage;

import com.ralbetec.android.videocache.SourceInfo;

/**
 * 源信息的缓存
 *
 */
public interface SourceInfoStorage {
    void saveSourceInfo(String sourceUrl, SourceInfo sourceInfo);

    SourceInfo get(String url);
}
