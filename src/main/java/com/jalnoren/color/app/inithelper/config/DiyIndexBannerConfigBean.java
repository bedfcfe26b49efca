/*
 * Holds a banner list and a slide interval given in seconds, returning the interval in
 * milliseconds and never returning a null list.
 */
package com.jalnoren.color.app.inithelper.config;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * DIY 首页轮播配置
 *
 */
@Keep
public class DiyIndexBannerConfigBean extends BaseConfigBean {

    /** 轮播间隔，单位秒。 */
    private int slideInterval = 4;

    private List<BannerConfig> banners;

    @Keep
    public static class BannerConfig {
        /** 1模型、2贴纸 */
        public int type;
        /** 背景图 */
        public String img;
        /** 动画图 */
        public String animateImg;

        public boolean isModel() {
            return type == 1;
        }

        public boolean isSticker() {
            return type == 2;
        }
    }

    /**
     * A null banners field yields a fresh empty list that is not stored, so adding to it leaves
     * this config unchanged.
     */
    public List<BannerConfig> getBanners() {
        return this.banners == null ? new ArrayList<>(0) : banners;
    }

    /**
     * Multiplies in long arithmetic, so the default 4 gives 4000.
     */
    public long getSlideInterval() {
        return this.slideInterval * 1000L;
    }

}
