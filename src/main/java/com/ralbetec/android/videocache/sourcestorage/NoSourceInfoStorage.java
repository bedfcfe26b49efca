/*
 * Source-info storage that keeps nothing: saves are ignored and every lookup returns null.
 */
package com.ralbetec.android.videocache.sourcestorage;

import com.ralbetec.android.videocache.SourceInfo;

public class NoSourceInfoStorage implements SourceInfoStorage {

    @Override
    public void saveSourceInfo(String sourceUrl, SourceInfo sourceInfo) {

    }

    @Override
    public SourceInfo get(String sourceUrl) {
        // Null for every URL, since saveSourceInfo stores nothing.
        return null;
    }
}
