package com.jalnoren.color.utils;

/**
 * 文件工具类
 *
 */
public class BBFileUtil {
}
