/*
 * Gives the AbstractSharePreference contract a local SharedPrefsStore built from the given name,
 * returning that same store from every getStorage call and reporting false from isCommit.
 */
package com.ralbetec.jalnoren.persist.core.sp;

/**
 * 本地SharedPreferences持久化存储器
 *
 * @see SharedPrefsStore
 *
 */
public final class LocalPrefsPersist extends AbstractSharePreference {
    /**
     * SharePreferences
     * <p>
     * 读写数据
     */
    public final SharedPrefsStore preferences;

    /**
     * 构造函数
     *
     * @param spName spName
     */
    public LocalPrefsPersist(String spName) {
        preferences = new SharedPrefsStore(spName);
    }

    @Override
    public final boolean isCommit() {
        return false;
    }

    @Override
    public final SpStorage getStorage() {
        return preferences;
    }
}
