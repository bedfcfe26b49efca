package com.jalnoren.color.utils;

/**
 * 路径工具
 *
 * @desc 路径类，目录类。
 */
public class PathUtil {

}
