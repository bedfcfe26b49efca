package com.jalnoren.color.utils;

/**
 * WebView 工具类
 *
 */
public class BaseWebViewUtil {
}
