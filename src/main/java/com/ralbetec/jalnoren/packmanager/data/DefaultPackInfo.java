/*
 * Holds the parsed list of built-in default packs, each with its key, its names by language and
 * its MD5.
 */
package com.ralbetec.jalnoren.packmanager.data;

import java.util.List;
import java.util.Map;

/**
 * 内置默认包清单（assets 中的 JSON）
 */
public class DefaultPackInfo {
    public List<DefaultPackInfoItem> defaultGameInfoItems;

    public static class DefaultPackInfoItem {
        public String appKey;
        //语言 -> 名称
        public Map<String, String> appName;
        public String md5;
    }
}
