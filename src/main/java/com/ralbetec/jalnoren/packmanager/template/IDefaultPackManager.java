/*
 * Lets pack lookups check a key against the built-in packs and fetch that pack's local record.
 */
package com.ralbetec.jalnoren.packmanager.template;

import com.ralbetec.jalnoren.packmanager.data.LocalPackInfo;

/**
 * 内置默认包的来源：判断一个子包是否为默认包，并给出它的本地记录
 */
public interface IDefaultPackManager {
    boolean isDefaultPack(String key);

    LocalPackInfo getDefaultPackInfo(String key);
}
