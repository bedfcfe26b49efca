/*
 * Holds the URL or local cache path that a successful load used.
 */
package com.jalnoren.color.utils.imageloader;

/**
 * 图片加载结果
 */
public class KidsImageLoadResult {

    public final String url;

    public KidsImageLoadResult(String url) {
        this.url = url;
    }
}
