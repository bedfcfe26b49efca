/*
 * Chainable holder of loading and error screen options; each setter returns this same instance,
 * and the getters return the stored values. The defaults show both back buttons, mingle service
 * slogans and use resource id 0. Slogans stay null until set, and @Keep guards the class against
 * code shrinking.
 */
package com.ralbetec.android.gameengine.base.business;

import androidx.annotation.Keep;

@Keep
public class GameEngineUiOptions {
    private boolean showLoadingBack = true;
    private boolean showErrorBack = true;
    private boolean mingleServiceLoadingSlogans = true;
    private int loadingResourceId = 0;
    private String[] loadingSlogans;


    public boolean isShowErrorBack() {
        return showErrorBack;
    }

    public boolean isShowLoadingBack() {
        return showLoadingBack;
    }

    public boolean isMingleServiceLoadingSlogans() {
        return mingleServiceLoadingSlogans;
    }

    public int getLoadingResourceId() {
        return loadingResourceId;
    }

    public String[] getLoadingSlogans() {
        return loadingSlogans;
    }


    /**
     * Varargs store the caller's array itself when one is passed, and an empty array when called
     * with no arguments.
     */
    public GameEngineUiOptions setLoadingSlogans(String... loadingSlogans) {
        this.loadingSlogans = loadingSlogans;
        return this;
    }

    public GameEngineUiOptions setMingleServiceLoadingSlogans(boolean mingleServiceLoadingSlogans) {
        this.mingleServiceLoadingSlogans = mingleServiceLoadingSlogans;
        return this;
    }

    public GameEngineUiOptions setLoadingResourceId(int loadingResourceId) {
        this.loadingResourceId = loadingResourceId;
        return this;
    }

    public GameEngineUiOptions setShowErrorBack(boolean showErrorBack) {
        this.showErrorBack = showErrorBack;
        return this;
    }

    public GameEngineUiOptions setShowLoadingBack(boolean showLoadingBack) {
        this.showLoadingBack = showLoadingBack;
        return this;
    }
}
