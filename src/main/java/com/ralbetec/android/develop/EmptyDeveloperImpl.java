/*
 * Implements the developer-mode interface with fixed behaviour. init picks either a debug or a
 * release profile, and each call to getDeveloperBean builds a new DeveloperBean from that choice
 * and the stored domain strings. The media, config and app domain getters all read through
 * getDeveloperBean, so a change made by an internal or release domain setter shows up on the next
 * read. The value, extra-switch, show-flag and tree methods do nothing or return fixed results.
 * The clear-cache callback is the only other state kept.
 */
package com.ralbetec.android.develop;

import android.os.Bundle;
import android.util.Log;

import com.ralbetec.android.develop.bean.DeveloperBean;
import com.ralbetec.android.develop.bean.DeveloperExtraBean;
import com.ralbetec.android.develop.bean.DeveloperValueBean;
import com.ralbetec.android.develop.ifs.DeveloperExtraOption;
import com.ralbetec.android.develop.ifs.DeveloperValueOption;
import com.ralbetec.android.develop.ifs.IClearCache;
import com.ralbetec.android.develop.widget.treeview.TreeNode;

import java.util.List;

/**
 * 空实现
 */
public class EmptyDeveloperImpl implements IBBDeveloper {

    /**
     * False until init is called, so before init every bean and domain getter follows the release
     * profile. Only init changes it; setIsDebug and setDeveloper leave it alone.
     */
    private boolean developerMode;

    private IClearCache clearCacheCallback;

    /**
     * Media is the only domain group with defaults. The config and app domains stay null until
     * their setters run, so the beans carry null URLs for them until then.
     */
    private String internalMediaDomain = "test.api-media.example";
    /**
     * External domains are stored and returned by their own getters, but they are never copied
     * into a DeveloperBean.
     */
    private String externalMediaDomain;
    private String releaseMediaDomain = "api-media.example";

    private String internalConfigDomain;
    private String externalConfigDomain;
    private String releaseConfigDomain;

    private String internalAppDomain;
    private String externalAppDomain;
    private String releaseAppDomain;

    @Override
    public void init(boolean isDebug) {
        developerMode = isDebug;
    }

    @Override
    public DeveloperBean getDeveloperBean() {
        // A new bean is built on each call, so changes a caller makes to the returned object are
        // not seen by later calls.
        return developerMode ? buildDeveloperBean() : buildReleaseBean();
    }

    /**
     * Debug profile: every show flag is on except one log flag, which both profiles keep off. The
     * bean takes the internal domains. isDebug, isCloseXXTEncryptMode and bcpAppVersion keep their
     * Java defaults (false, false, null). For example, after init(true) and
     * setInternalDebugMediaDomain("a"), getMediaDomainUrl returns "a".
     */
    private DeveloperBean buildDeveloperBean() {
        DeveloperBean bean = new DeveloperBean();
        bean.setDeveloper(true);
        bean.setShowAdLog(true);
        bean.setShowUmengLog(false);
        bean.setShowApiLog(true);
        bean.setShowAppLog(true);
        bean.setShowDebugAdData(true);
        bean.setMediaDomainUrl(internalMediaDomain);
        bean.setConfigDomainUrl(internalConfigDomain);
        bean.setAppDomainUrl(internalAppDomain);
        return bean;
    }

    /**
     * Release profile: all flags are off and the release domains are used. As in the debug bean,
     * isDebug, isCloseXXTEncryptMode and bcpAppVersion keep their defaults.
     */
    private DeveloperBean buildReleaseBean() {
        DeveloperBean bean = new DeveloperBean();
        bean.setDeveloper(false);
        bean.setShowAdLog(false);
        bean.setShowUmengLog(false);
        bean.setShowApiLog(false);
        bean.setShowAppLog(false);
        bean.setShowDebugAdData(false);
        bean.setMediaDomainUrl(releaseMediaDomain);
        bean.setConfigDomainUrl(releaseConfigDomain);
        bean.setAppDomainUrl(releaseAppDomain);
        return bean;
    }

    @Override
    public void setDeveloperBean() {

    }

    @Override
    public boolean toDeveloperActivity(Bundle bundle) {
        // Always refuses: it logs a warning and returns false without starting anything, so
        // callers must handle the false result.
        Log.w("Develop", "EmptyDevelopImpl can not open developer activity.");
        return false;
    }

    @Override
    public List getDeveloperValueBeanList() {
        // Returns null rather than an empty list, so callers that iterate must check for null
        // first; the extra-bean and show lists behave the same way.
        return null;
    }

    @Override
    public void setDeveloperValueBean(DeveloperValueBean developerValueBean) {

    }

    @Override
    public Long getDevelopValue(String key) {
        // Every key yields -1, since nothing is stored.
        return -1L;
    }

    @Override
    public int translate(String key, int defaultValue) {
        // Hands back the caller's default unchanged for any key.
        return defaultValue;
    }

    @Override
    public void setValueOption(DeveloperValueOption developerValueOption) {

    }

    @Override
    public List getDeveloperExtraBeanList() {
        return null;
    }

    @Override
    public void setDeveloperExtraBean(DeveloperExtraBean developerValueBean) {

    }

    @Override
    public void setExtraOption(boolean isAddOperate, DeveloperExtraOption option) {

    }

    @Override
    public boolean isExtraSwitchOpened(String key) {
        // No switch is ever reported as opened.
        return false;
    }

    @Override
    public String getMediaDomainUrl() {
        // Reads a freshly built bean: the internal media domain in debug mode, otherwise the
        // release one. For example, after init(false) and setReleaseMediaDomain("b") this returns
        // "b".
        return getDeveloperBean().getMediaDomainUrl();
    }

    /**
     * Ignores the requested type. The domain used depends only on the mode set by init, and the
     * same holds for the config and app variants.
     */
    @Override
    public void setMediaDomain(int type) {

    }

    @Override
    public void setInternalDebugMediaDomain(String url) {
        this.internalMediaDomain = url;
    }

    @Override
    public String getInternalDebugMediaDomain() {
        return internalMediaDomain;
    }

    @Override
    public int getMediaDoMainType() {
        // Fixed at 2 whatever setMediaDomain was given; the config and app type getters also
        // return 2.
        return 2;
    }

    @Override
    public void setExternalDebugMediaDomain(String url) {
        this.externalMediaDomain = url;
    }

    @Override
    public String getExternalDebugMediaDomain() {
        return externalMediaDomain;
    }

    @Override
    public void setReleaseMediaDomain(String url) {
        this.releaseMediaDomain = url;
    }

    @Override
    public String getReleaseMediaDomain() {
        return releaseMediaDomain;
    }

    /**
     * Reports true whatever the mode; the config and app variants do the same.
     */
    @Override
    public boolean releaseMediaDomain() {
        return true;
    }

    @Override
    public String getConfigDomainUrl() {
        // Same selection as the media getter, but it yields null in either mode until the matching
        // config domain setter has been called.
        return getDeveloperBean().getConfigDomainUrl();
    }

    @Override
    public void setConfigDomain(int type) {

    }

    @Override
    public void setInternalDebugConfigDomain(String url) {
        this.internalConfigDomain = url;
    }

    @Override
    public String getInternalDebugConfigDomain() {
        return internalConfigDomain;
    }

    @Override
    public int getConfigDomainType() {
        return 2;
    }

    @Override
    public void setExternalDebugConfigDomain(String url) {
        this.externalConfigDomain = url;
    }

    @Override
    public String getExternalDebugConfigDomain() {
        return externalConfigDomain;
    }

    @Override
    public void setReleaseConfigDomain(String url) {
        this.releaseConfigDomain = url;
    }

    @Override
    public String getReleaseConfigDomain() {
        return releaseConfigDomain;
    }

    @Override
    public boolean releaseConfigDomain() {
        return true;
    }

    @Override
    public String getAppDomainUrl() {
        return getDeveloperBean().getAppDomainUrl();
    }

    @Override
    public void setAppDomain(int type) {

    }

    @Override
    public void setInternalDebugAppDomain(String url) {
        this.internalAppDomain = url;
    }

    @Override
    public String getInternalDebugAppDomain() {
        return internalAppDomain;
    }

    @Override
    public int getAppDomainType() {
        return 2;
    }

    @Override
    public void setExternalDebugAppDomain(String url) {
        this.externalAppDomain = url;
    }

    @Override
    public String getExternalDebugAppDomain() {
        return externalAppDomain;
    }

    @Override
    public void setReleaseAppDomain(String url) {
        this.releaseAppDomain = url;
    }

    @Override
    public String getReleaseAppDomain() {
        return releaseAppDomain;
    }

    @Override
    public boolean releaseAppDomain() {
        return true;
    }

    /**
     * Leaves the mode unchanged; only init switches between the debug and release beans.
     */
    @Override
    public void setIsDebug(boolean isDebug) {

    }

    @Override
    public void setDeveloper(boolean isDeveloper) {

    }

    @Override
    public void setCloseXXTEncryptMode(boolean isOpen) {

    }

    @Override
    public void setShowUmengLog(boolean isShow) {

    }

    /**
     * None of the show-flag setters store anything, because each bean's flags come from the mode
     * alone.
     */
    @Override
    public void setShowAdLog(boolean isShow) {

    }

    @Override
    public void setShowApiLog(boolean isShow) {

    }

    @Override
    public void setShowAppLog(boolean isShowAppLog) {

    }

    @Override
    public void setShowDebugAdData(boolean isShow) {

    }

    @Override
    public void setBcpAppVersion(String bcpAppVersion) {

    }

    @Override
    public List getShowList() {
        return null;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void buildChildTree(String keyword, TreeNode node, int nodeValue) {

    }

    @Override
    public String getDeviceInitInfo() {
        return "";
    }

    @Override
    public void setDeviceInitInfo(String deviceInitInfo) {
    }

    @Override
    public void doClearCache() {
        // The field is read once into a local, so the null check and the call use the same
        // reference even if the callback is replaced between them.
        IClearCache callback = this.clearCacheCallback;
        if (callback != null) {
            callback.clear();
        }
    }

    @Override
    public void setOnClearCacheCallback(IClearCache clearCacheCallback) {
        // Only one callback is kept. A later call replaces it, and passing null makes doClearCache
        // do nothing.
        this.clearCacheCallback = clearCacheCallback;
    }
}
