/*
 * Keeps the app's config as one in-memory map, loaded on first need from stored JSON or replaced
 * after a successful request. requestConfig fetches on an io thread, parse turns the answer into a
 * map, optional processing runs, then saveConfig swaps the map, reapplies the typed configs and
 * stores it. On failure, fail loads the stored map only when nothing is in memory yet, then
 * reports. Every path that sets cache also calls applyConfig, so the typed configs follow the
 * current map.
 */
package com.ralbetec.android.config.library;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.config.library.adapter.IBBConfigImplStrategy;
import com.ralbetec.android.config.library.bean.ConfigDataProcess;
import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.android.config.library.bean.ServerData;
import com.ralbetec.android.config.library.bean.param.NestedProductParam;
import com.ralbetec.android.config.library.interfaces.IConfigCallback;
import com.ralbetec.android.config.library.mvp.model.AppConfigModel;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The config of the page-data API (AppConfig/GetConfigPageData): the beta goes as CategoryCode,
 * the user source as ReadShareConfig, and listeners get the config map itself. The map is stored
 * (global_config, app_config_v2_bean) and read back when a request fails.
 */
public class BBConfigV2Impl extends IBBConfigImplStrategy<ConfigDataProcess, Map<String, CopyOnWriteArrayList<ServerCommonBean>>> {

    private static final String TAG = "BBConfigV2";

    private static final String SP_NAME = "global_config";

    private static final String SP_KEY = "app_config_v2_bean";

    /**
     * The TypeToken keeps the generic type so Gson builds a ConcurrentHashMap of
     * CopyOnWriteArrayList; it is package-visible because BBConfigV2NestedProductImpl parses with
     * it too.
     */
    static final Type MAP_TYPE = new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
    }.getType();

    /**
     * Volatile because getConfigMap reads it without the lock.
     */
    private volatile ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> cache;

    @Override
    public Map<String, CopyOnWriteArrayList<ServerCommonBean>> getConfigMap() {
        // Checked here without the lock and again inside loadCache under it, so the store is read
        // at most once.
        if (cache == null) {
            loadCache();
        }
        return cache;
    }

    private synchronized void loadCache() {
        if (cache != null) {
            return;
        }
        ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> stored = null;
        try {
            // The empty default stands for nothing stored, which leads to an empty map.
            String config = SpUtil.getNamed(SP_NAME).getString(SP_KEY, "");
            if (!TextUtils.isEmpty(config)) {
                stored = GsonUtils.fromJson(config, MAP_TYPE);
            }
        } catch (Exception e) {
            L.errorFormat(TAG, "load stored config fail: " + e.getMessage());
            // A stored value that cannot be read is removed, so later loads do not hit the same
            // error.
            SpUtil.getNamed(SP_NAME).remove(SP_KEY);
        }
        // After this cache is never null; applying an empty map sets every typed config to null.
        cache = stored != null ? stored : new ConcurrentHashMap<>();
        applyConfig(cache);
    }

    @Override
    protected synchronized void saveConfig(ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> data) {
        // The map is swapped and applied before it is written to storage; synchronized with
        // loadCache so a late load cannot replace it.
        cache = data;
        applyConfig(data);
        SpUtil.getNamed(SP_NAME).putString(SP_KEY, GsonUtils.toJson(data));
    }

    @Override
    public void requestConfig(String beta, String userSource, boolean refresh, IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> listener) {
        super.requestConfig(beta, userSource, refresh, listener);
        if (getBasicPackageInfoBean() == null) {
            // Not initialised: there is no server to ask.
            fail("config module not initialised", listener);
            return;
        }
        new AppConfigModel().getConfigPageData(getBasicPackageInfoBean().getBaseUrl(), beta, userSource)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse<ServerData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<ServerData> value) {
                        ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> data = parse(value.getData());
                        if (data == null) {
                            fail(value.getErrorMessage(), listener);
                            return;
                        }
                        // Processing runs before saving, so the stored copy and the in-memory copy
                        // are both processed.
                        if (getBasicPackageInfoBean().isConfigDataProcessSwitch()) {
                            processConfigData(data, ConfigDataProcess.class);
                        }
                        saveConfig(data);
                        // The request-result callback hears of success before the listener does.
                        notifyRequestResult(true, null);
                        if (listener != null) {
                            listener.onSuccess(data);
                            // value.getData() is non-null here, since parse returns a map only
                            // when it gets server data.
                            listener.onVerData(value.getData().getVerData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        fail(e.getMessage(), listener);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The config of an answer: null when it has none (no data, an empty string, "{}" or an empty
     * object) or it does not parse.
     */
    static ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> parse(ServerData serverData) {
        // The config may come as a JSON string or as an already parsed object; an object is turned
        // back into JSON and parsed into the map type.
        Object configData = serverData == null ? null : serverData.getConfigData();
        if (configData == null) {
            return null;
        }
        String json = configData instanceof String ? (String) configData : GsonUtils.toJson(configData);
        // For example configData "{}" gives null, and requestConfig then fails with the answer's
        // error message.
        if (TextUtils.isEmpty(json) || "{}".equals(json)) {
            return null;
        }
        try {
            return GsonUtils.fromJson(json, MAP_TYPE);
        } catch (Exception e) {
            L.errorFormat(TAG, "config parse fail: " + e.getMessage());
            return null;
        }
    }

    /** A failed request: the stored config becomes the current one, then the listener hears. */
    private void fail(String error, IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> listener) {
        // A map already in memory is kept as it is; only when there is none is the stored one
        // loaded.
        if (cache == null) {
            loadCache();
        }
        notifyRequestResult(false, error);
        if (listener != null) {
            listener.onError(error);
        }
    }

    @Override
    public void requestEnginePackage(NestedProductParam param, String beta, String userSource, boolean refresh, IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> listener) {
        // Engine packages have their own implementation (BBConfigV2NestedProductImpl).
        throw new RuntimeException("this request does not support in this server api");
    }

    @Override
    public ConfigDataProcess createConfigDataProcess() {
        // A new process object on every call, so no state carries over between runs.
        return new ConfigDataProcess();
    }
}
