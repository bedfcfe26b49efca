package com.ralbetec.jalnoren.ad.core;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * One ad source (AdMob, LevelPlay, the house ads…): starts its SDK once per app id and names the
 * helper class that loads and shows each ad format (null: the format is not served).
 */
public abstract class BaseAdProvider {
    /**
     * 0 not started, 1 starting, 2 started, 4 failed (mInitFailMessage tells why).
     */
    protected int mInitStatus;
    protected String mInitFailMessage;
    private final Set<String> mInitedAppIds = new CopyOnWriteArraySet<>();

    public interface IInitCallback {
        void onSuccess();

        void onFail();
    }

    public abstract Class getHelperClass(Context context, AdParam.Base adParam);

    public abstract String getVersion();

    /**
     * Starts the SDK with the ids of the app's AdConfig.
     */
    public abstract void init(Context context, AdConfig adConfig);

    public abstract void init(Context context, Activity activity, String appId, String appKey, IInitCallback initCallback);

    public void init(Context context, String appId, String appKey) {
        init(context, null, appId, appKey, null);
    }

    public abstract void updatePersonalData(boolean disablePersonalData);

    /**
     * The SDK's own version text; the provider version by default.
     */
    public String getSDKVersionDesc() {
        return getVersion();
    }

    /**
     * Lets the SDK see a web view that shows its ads; nothing by default.
     */
    public void registerWebView(WebView webView) {
    }

    public void destroy(Context context) {
    }

    public int getInitStatus() {
        return mInitStatus;
    }

    public String getInitFailMessage() {
        return mInitFailMessage;
    }

    public boolean isInited(String appId) {
        return appId != null && mInitedAppIds.contains(appId);
    }

    protected void setIniting() {
        mInitStatus = 1;
    }

    protected void setInited(String appId) {
        if (appId != null) {
            mInitedAppIds.add(appId);
        }
        if (mInitStatus != 4) {
            mInitStatus = 2;
        }
    }
}
