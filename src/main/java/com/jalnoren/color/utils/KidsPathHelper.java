package com.jalnoren.color.utils;

/**
 * Paths of files bundled in the APK's assets are written as asset URLs
 * ("file:///android_asset/" + path), which Glide loads as they are; the plain path opens the asset.
 */
public class KidsPathHelper {

    private static final String ASSET_URL_PREFIX = "file:///android_asset/";

    public static String createAssetPath(String assetPath) {
        return toAssetUrl(assetPath);
    }

    /**
     * An asset URL comes back unchanged, e.g. "a/b.png" and "file:///android_asset/a/b.png" both
     * give "file:///android_asset/a/b.png".
     */
    public static String toAssetUrl(String assetPath) {
        if (assetPath == null || isAssetUrl(assetPath)) {
            return assetPath;
        }
        return ASSET_URL_PREFIX + (assetPath.startsWith("/") ? assetPath.substring(1) : assetPath);
    }

    /**
     * The path inside assets; anything that is no asset URL comes back unchanged.
     */
    public static String fromAssetUrl(String url) {
        if (!isAssetUrl(url)) {
            return url;
        }
        return url.substring(ASSET_URL_PREFIX.length());
    }

    public static String getRelateAssetPath(String url) {
        return fromAssetUrl(url);
    }

    public static boolean isAssetUrl(String url) {
        return url != null && url.startsWith(ASSET_URL_PREFIX);
    }

    public static boolean isAssetPath(String url) {
        return isAssetUrl(url);
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
