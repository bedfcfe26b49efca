/*
 * Contract that supplies a map of extra request headers for a given URL.
 */
package com.ralbetec.android.videocache.headers;

import java.util.Map;

/**
 * 给Url添加额外Header
 *
 */
public interface HeaderInjector {

    Map getHeaders(String url);
}
