/*
 * Static creators for source-info storage: a no-op storage, or a DatabaseSourceInfoStorage built
 * from the given Context; each call returns a new instance.
 */
package com.ralbetec.android.videocache.sourcestorage;

import android.content.Context;

/**
 * 工厂角色，负责创建相应缓存对象
 *
 */
public class SourceInfoStorageFactory {

    public static SourceInfoStorage createNoSourceInfoStorage() {
        return new NoSourceInfoStorage();
    }

    public static SourceInfoStorage createDatabaseSourceInfoStorage(Context context) {
        return new DatabaseSourceInfoStorage(context);
    }
}
