package com.jalnoren.color.utils;

/**
 * SD卡工具类
 *
 * @desc SD卡工具类。管理SD卡外部存储目录。
 */
public class SDCardUtil {

    /**
     * 应用目录，以com.ralbetec.babybus包名命名的文件夹
     */
    public static String appDir = "/com.ralbetec.jalnoren/";

    /**
     * .nomedia 文件路径，媒体扫描会跳过含有此文件的目录
     */
    public static String noMediaFile = appDir + ".nomedia";

}
