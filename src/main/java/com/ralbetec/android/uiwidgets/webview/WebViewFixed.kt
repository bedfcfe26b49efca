package com.ralbetec.android.uiwidgets.webview

/**
 * Webview 工具类
 */
object WebViewFixed
