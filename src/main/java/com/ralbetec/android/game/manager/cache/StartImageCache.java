/*
 * Holds a cached start image's link and orientation together with the scale and offset worked out
 * for it. build fills all four fields at once, and the static equals check lets a caller decide
 * whether a cached entry still matches a given link and orientation before reusing its scale and
 * offset.
 */
package com.ralbetec.android.game.manager.cache;

/**
 * 描述：启动图缓存实体
 */
public class StartImageCache {

    private float scale;//缩放比例
    private float dx;//偏移位置
    private String startImageUrl;//启动图链接
    private int orientation;

    public StartImageCache() {
    }

    public static StartImageCache build(float scale, float dx, String startImageUrl, int orientation) {
        StartImageCache startImageCache = new StartImageCache();
        startImageCache.scale = scale;
        startImageCache.dx = dx;
        startImageCache.startImageUrl = startImageUrl;
        startImageCache.orientation = orientation;
        return startImageCache;
    }

    /**
     * Matches only on link and orientation, so scale and dx play no part, and a null cache entry
     * gives false.
     */
    public static boolean equals(StartImageCache startImageCache, String startImageUrl, int orientation) {
        if (startImageCache == null) {
            return false;
        }
        if (!startImageCache.startImageUrl.equals(startImageUrl)) {
            return false;
        }
        if (startImageCache.orientation != orientation) {
            return false;
        }
        return true;
    }


    public float getDx() {
        return dx;
    }

    public void setDx(float dx) {
        this.dx = dx;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
