package com.ralbetec.android.productprivacy.base;

import java.io.File;

/**
 * 常量类
 *
 * @see ProtocolMapping.Type 协议类型
 * @see ProtocolMapping.ApiUrl 接口地址
 * @see ProtocolMapping#getPath(int) 协议地址
 * @see ProtocolMapping#getHtmlName(int) html文件
 * @see ProtocolMapping#getLogName(int) log文件
 */

public class Constants {

    /**
     * Platform path separator, which is "/" on Android.
     */
    public final static String fileSeparator = File.separator;

}
