/*
 * Chainable options for back buttons, loading resource, cap style and loading slogans: each setter
 * returns this, so calls chain, as in new UiOptions().setCapStyle(1).setShowErrorBack(false).
 * Unless changed, both back flags and slogan mingling are true, the loading resource id and cap
 * style are 0, and loadingSlogans is null.
 */
package com.ralbetec.android.game.bean;

import androidx.annotation.Keep;

@Keep
public class UiOptions {
    private boolean showLoadingBack = true;
    private boolean showErrorBack = true;

    /**
     * Starts at 0; nothing here checks that a set value is a valid resource id.
     */
    private int loadingResourceId = 0;

    //按钮样式
    private int capStyle;

    //loading的文字为混合设置,默认开启
    private boolean mingleServiceLoadingSlogans = true;

    //loading上方内容
    private String[] loadingSlogans;

    public int getCapStyle() {
        return capStyle;
    }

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

    public UiOptions setCapStyle(int capStyle) {
        this.capStyle = capStyle;
        return this;
    }


    public UiOptions setLoadingResourceId(int loadingResourceId) {
        this.loadingResourceId = loadingResourceId;
        return this;
    }

    /**
     * Varargs, so a call with no arguments stores an empty array rather than null, and passing an
     * array stores that same array, not a copy.
     */
    public UiOptions setLoadingSlogans(String... loadingSlogans) {
        this.loadingSlogans = loadingSlogans;
        return this;
    }

    public UiOptions setMingleServiceLoadingSlogans(boolean mingleServiceLoadingSlogans) {
        this.mingleServiceLoadingSlogans = mingleServiceLoadingSlogans;
        return this;
    }

    public UiOptions setShowErrorBack(boolean showErrorBack) {
        this.showErrorBack = showErrorBack;
        return this;
    }

    public UiOptions setShowLoadingBack(boolean showLoadingBack) {
        this.showLoadingBack = showLoadingBack;
        return this;
    }
}
