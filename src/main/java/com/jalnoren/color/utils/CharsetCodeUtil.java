package com.jalnoren.color.utils;

/**
 * 字符编码工具
 *
 */
public class CharsetCodeUtil {
}
