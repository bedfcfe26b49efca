package com.ralbetec.android.config.library.adapter;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.config.library.bean.BasicPackageInfoBean;
import com.ralbetec.android.config.library.bean.CommentConfigBean;
import com.ralbetec.android.config.library.bean.ConfigDataProcess;
import com.ralbetec.android.config.library.bean.GrayReleaseConfigBean;
import com.ralbetec.android.config.library.bean.PushConfigBean;
import com.ralbetec.android.config.library.bean.RequestResultParam;
import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.android.config.library.bean.UpdateConfigBean;
import com.ralbetec.android.config.library.bean.param.NestedProductParam;
import com.ralbetec.android.config.library.interfaces.IConfigCallback;
import com.ralbetec.android.config.library.interfaces.IRequestResultCallback;
import com.ralbetec.android.util.GsonUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What every config implementation shares: the package info from initModuleApp, the language,
 * the request-result callback, processing of fetched data (ConfigDataProcess) and the typed
 * configs the module hands out itself (gray release, push, update, comment), read from each config
 * applied.
 *
 * @param <P> the data process the implementation uses
 * @param <T> the form its request listeners get the config in
 */
public abstract class IBBConfigImplStrategy<P extends ConfigDataProcess, T> {

    private static final String TAG = "BBConfig";

    private BasicPackageInfoBean basicPackageInfoBean;

    private IRequestResultCallback requestResultCallback;

    private volatile GrayReleaseConfigBean grayReleaseConfig;
    private volatile PushConfigBean pushConfigBean;
    private volatile UpdateConfigBean updateConfig;
    private volatile CommentConfigBean commentConfigBean;

    /** The last config applied; null before the first. */
    public abstract Map<String, CopyOnWriteArrayList<ServerCommonBean>> getConfigMap();

    /** Applies a fetched config and keeps it for the next start. */
    protected abstract void saveConfig(ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> data);

    public abstract P createConfigDataProcess();

    public abstract void requestEnginePackage(NestedProductParam param, String beta, String userSource, boolean refresh, IConfigCallback<T> listener);

    /**
     * The common start of a request; the implementation then sends it.
     */
    public void requestConfig(String beta, String userSource, boolean refresh, IConfigCallback<T> listener) {
        L.debugFormat(TAG, "requestConfig beta = " + beta + ", userSource = " + userSource + ", refresh = " + refresh);
    }

    /**
     * The config of one nested product: this module's own config when the id is its product's.
     */
    public Map<String, CopyOnWriteArrayList<ServerCommonBean>> getProductConfigMap(String productId) {
        if (basicPackageInfoBean != null && String.valueOf(basicPackageInfoBean.getProductID()).equals(productId)) {
            return getConfigMap();
        }
        return null;
    }

    /**
     * The second argument is the config server's base URL, ending with a slash (the callers pass
     * it there).
     */
    public void initModuleApp(int productID, String baseUrl, boolean isDevEnv, boolean isProEnv) {
        initModuleApp(productID, baseUrl, isDevEnv, isProEnv, false);
    }

    public void initModuleApp(int productID, String baseUrl, boolean isDevEnv, boolean isProEnv, boolean isOversea) {
        basicPackageInfoBean = new BasicPackageInfoBean(productID, baseUrl, isDevEnv, isProEnv, isOversea);
    }

    public BasicPackageInfoBean getBasicPackageInfoBean() {
        return basicPackageInfoBean;
    }

    public void setLang(String tag) {
        if (basicPackageInfoBean != null) {
            basicPackageInfoBean.setLang(tag);
        }
    }

    public void setConfigDataProcessSwitch(boolean enableProcessSwitch) {
        if (basicPackageInfoBean != null) {
            basicPackageInfoBean.setConfigDataProcessSwitch(enableProcessSwitch);
        }
    }

    public void setRequestResultCallback(IRequestResultCallback callback) {
        requestResultCallback = callback;
    }

    /** Tells the business layer how a request ended. */
    protected void notifyRequestResult(boolean success, String errorMessage) {
        IRequestResultCallback callback = requestResultCallback;
        if (callback != null) {
            callback.onResult(new RequestResultParam(success, errorMessage));
        }
    }

    /**
     * Runs the implementation's data process over a fetched config, in place.
     */
    protected void processConfigData(Map<String, CopyOnWriteArrayList<ServerCommonBean>> data, Class<P> processClass) {
        if (data == null) {
            return;
        }
        processClass.cast(createConfigDataProcess()).process(data, System.currentTimeMillis());
    }

    /**
     * Reads the module's own typed configs from a config that becomes the current one.
     */
    protected void applyConfig(Map<String, CopyOnWriteArrayList<ServerCommonBean>> data) {
        grayReleaseConfig = firstInWindow(data, "grayReleaseConfig", GrayReleaseConfigBean.class);
        pushConfigBean = firstInWindow(data, "pushConfig", PushConfigBean.class);
        updateConfig = firstInWindow(data, "updateConfig", UpdateConfigBean.class);
        commentConfigBean = firstInWindow(data, "appCommentConfig", CommentConfigBean.class);
    }

    private static <B> B firstInWindow(Map<String, CopyOnWriteArrayList<ServerCommonBean>> data, String key, Class<B> type) {
        List<ServerCommonBean> list = data == null ? null : data.get(key);
        if (list == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        for (ServerCommonBean bean : list) {
            if (bean != null && now >= bean.getStartTime() && now <= bean.getEndTime()) {
                try {
                    return GsonUtils.fromJson(bean.getData(), type);
                } catch (Exception e) {
                    L.errorFormat(TAG, key + " parse fail: " + e.getMessage());
                }
            }
        }
        return null;
    }

    public GrayReleaseConfigBean getGrayReleaseConfig() {
        return grayReleaseConfig;
    }

    public PushConfigBean getPushConfigBean() {
        return pushConfigBean;
    }

    public UpdateConfigBean getUpdateConfig() {
        return updateConfig;
    }

    public CommentConfigBean getCommentConfigBean() {
        return commentConfigBean;
    }
}
