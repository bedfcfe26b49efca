package com.jalnoren.color.utils;

/**
 * String 工具类
 *
 * @desc Java 字符串工具。
 */
public class StringUtil {

}
