/*
 * Chainable holder of loading-screen settings. Each setter stores one field and returns this, so
 * calls can be chained, and each getter returns the stored field as it is.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.loadingui;

import androidx.annotation.Keep;

/**
 * 描述：轻应用加载界面的配置
 */

@Keep
public class GraftLoadingUIOptions {
    /**
     * A fresh instance has both back flags and the mingle flag enabled.
     */
    private boolean showLoadingBack = true;
    private boolean showErrorBack = true;
    /**
     * Null until setLoadingSlogans is called. The getter then returns the same array reference
     * that was stored, so later changes to that array show through.
     */
    private String[] loadingSlogans;
    /**
     * Zero is Android's null resource ID, so by default no image is chosen.
     */
    private int loadingResourceId = 0;
    private boolean mingleServiceLoadingSlogans = true;
    public int getLoadingResourceId() {
        return loadingResourceId;
    }

    public String[] getLoadingSlogans() {
        return loadingSlogans;
    }

    public boolean isMingleServiceLoadingSlogans() {
        return mingleServiceLoadingSlogans;
    }

    public boolean isShowErrorBack() {
        return showErrorBack;
    }

    public boolean isShowLoadingBack() {
        return showLoadingBack;
    }

    /**
     * @param loadingResourceId 加载界面图资源id
     */
    public GraftLoadingUIOptions setLoadingResourceId(int loadingResourceId) {
        this.loadingResourceId = loadingResourceId;
        return this;
    }

    /**
     * 传入加载标语，开发者根据情况传入
     */
    public GraftLoadingUIOptions setLoadingSlogans(String... loadingSlogans) {
        // Calling this with no arguments stores an empty array, not null.
        this.loadingSlogans = loadingSlogans;
        return this;
    }
    /**
     * 默认开启动态标语
     */
    public GraftLoadingUIOptions setMingleServiceLoadingSlogans(boolean mingleServiceLoadingSlogans) {
        this.mingleServiceLoadingSlogans = mingleServiceLoadingSlogans;
        return this;
    }
    public GraftLoadingUIOptions setShowErrorBack(boolean showErrorBack) {
        this.showErrorBack = showErrorBack;
        return this;
    }

    public GraftLoadingUIOptions setShowLoadingBack(boolean showLoadingBack) {
        this.showLoadingBack = showLoadingBack;
        return this;
    }


}
