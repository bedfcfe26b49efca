package com.ralbetec.jalnoren.persist.core.sp;

import com.ralbetec.jalnoren.base.BBHelper;
import com.tencent.mmkv.MMKV;

/**
 * Mmkv读写存储
 */
public final class MmkvStore {
    /**
     * instance
     */
    public static final MmkvStore instance = new MmkvStore();

    /**
     * MMKV
     */
    public final MMKV mmkv;

    /**
     * 构造函数
     */
    public MmkvStore() {
        String prefix = "jalnoren_mmkv_version";
        int version = 2;
        String mmapId = "jalnoren";
        String root = BBHelper.getContext().getFilesDir().getAbsolutePath() + "/mmkv";
        // The store lives under the app's private files directory, in an "mmkv" subfolder.
        mmkv = MMKV.mmkvWithID(prefix, version, mmapId, root);
    }

    /**
     * 获取MmkvStore实例
     *
     * @return MmkvStore
     */
    public static MmkvStore getInstance() {
        return instance;
    }

    /**
     * 获取Mmkv的密钥
     *
     * @param spName spName
     * @return String
     */
    public final String getCryptKey(String spName) {
        // Keys for every spName share this one instance and are told apart by the name suffix.
        // Returns null if no key has been stored.
        return mmkv.decodeString("mmkv_CryptKey_" + spName, null);
    }

    /**
     * 保存Mmkv的密钥
     *
     * @param spName spName
     * @param key key
     */
    public final void setCryptKey(String spName, String key) {
        mmkv.encode("mmkv_CryptKey_" + spName, key);
    }

    /**
     * 获取Mmkv的版本
     *
     * @param spName spName
     * @return int
     */
    public final int getVersion(String spName) {
        // Returns 0 for an spName that was never marked with setVersion.
        return mmkv.decodeInt("mmkv_version_" + spName, 0);
    }

    /**
     * 保存Mmkv的版本
     *
     * @param spName spName
     */
    public final void setVersion(String spName) {
        // This always records 2. The caller cannot choose the version.
        mmkv.encode("mmkv_version_" + spName, 2);
    }
}
