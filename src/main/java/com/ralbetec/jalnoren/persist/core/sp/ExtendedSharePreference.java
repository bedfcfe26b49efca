/*
 * Extends ISharePreference with Set and byte[] values and an MMKVStorage bridge. In
 * MMKVSharePreference, the set methods return MMKV's encode result and send no change
 * notification.
 */
package com.ralbetec.jalnoren.persist.core.sp;

import com.ralbetec.jalnoren.base.interfaces.ISharePreference;
import com.ralbetec.jalnoren.persist.core.MMKVStorage;

import java.util.Set;

public interface ExtendedSharePreference extends ISharePreference {
    MMKVStorage getBridge();

    /**
     * 获取Set，不存在时返回默认值
     */
    Set get(String key, Set defaultVal);

    /**
     * 获取byte[]，不存在时返回默认值
     */
    byte[] get(String key, byte[] defaultVal);

    boolean set(String key, Set values);

    boolean set(String key, byte[] values);
}
