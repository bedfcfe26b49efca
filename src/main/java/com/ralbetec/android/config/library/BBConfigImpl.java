/*
 * Fetches the app config from the server through AppConfigModel, keeps it in an in-memory
 * ConcurrentHashMap and persists it as JSON in the "global_config" preferences. It stores two
 * strings: the raw server JSON under "app_config_bean" and the processed map under
 * "app_config_data_process". The basic package info's data-process switch picks which one
 * loadCache reads, and whether server data goes through processConfigData. Every new map passes
 * through updateCache, which changes the cache and calls applyConfig only when the content
 * differs. A failed request falls back to the persisted copy.
 */
package com.ralbetec.android.config.library;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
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

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <业务逻辑模块>
 * 解析数据，存储数据，请求数据。
 */
public class BBConfigImpl extends IBBConfigImplStrategy<ConfigDataProcess, String> {
    /**
     * Raw map, null until the first getConfigMap call or a load. Its identity stays fixed after
     * creation because updates copy in and drop stale keys.
     */
    private ConcurrentHashMap cache;
    /**
     * 获取所有配置信息
     *
     * @return 返回Map对象，其中key是数据项名称，value是数据项的内容。
     */
    @Override
    public synchronized Map getConfigMap() {
        // Synchronized, so concurrent first callers trigger a single load. It returns the live
        // map, so later updates show up in a map the caller already holds.
        if (cache == null) {
            loadCache();
        }

        return cache;
    }

    @Override
    protected void saveConfig(ConcurrentHashMap data) {
        // The map is applied first and then persisted, as JSON, under the processed-data key.
        applyConfig(data);
        SpUtil.getNamed("global_config").putString("app_config_data_process", GsonUtils.toJson(data));
    }

    private synchronized void loadCache() {
        if (cache == null) {
            // The cache is created before the basic-info check, so getConfigMap returns an empty
            // map rather than null when that check returns early.
            cache = new ConcurrentHashMap();
        }
        try {
            String config = null;
            if (getBasicPackageInfoBean() == null) {
                // With no basic package info, the method returns here and skips the updateCache
                // call at its end.
                return;
            }
            // 开启数据处理时读取处理后的配置，否则读取原始配置
            if (getBasicPackageInfoBean().isConfigDataProcessSwitch()) {
                config = SpUtil.getNamed("global_config").getString("app_config_data_process", "");
            } else {
                config = SpUtil.getNamed("global_config").getString("app_config_bean", "");
            }
            if (!TextUtils.isEmpty(config)) {
                ConcurrentHashMap map = GsonUtils.fromJson(config, new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                }.getType());
                // A null or empty parsed map leaves the current cache content untouched.
                if (map != null && !map.isEmpty()) {
                    cache.clear();
                    cache.putAll(map);
                }
            }
        } catch (Exception e) {
            L.errorFormat("GlobalConfig", " getConfigBean fail exception = " + e.getMessage());
            // Any failure while reading or parsing clears the whole "global_config" preferences
            // file, both stored strings included, so the next load starts empty.
            SpUtil.getNamed("global_config").clear();
        }

        // The cache itself is passed in, so equals holds, updateCache takes its logging branch and
        // applyConfig does not run here.
        updateCache(cache);
    }

    private synchronized void updateCache(ConcurrentHashMap newConfig) {
        // 数据对比不一致触发数据处理
        if (newConfig != null && (cache == null || !cache.equals(newConfig))) {
            if (cache == null) {
                cache = new ConcurrentHashMap();
            }
            cache.putAll(newConfig);
            // Example: a cache of {a, b} and new data of {b, c} become {a, b, c} after putAll,
            // with b replaced, and then {b, c} after retainAll.
            cache.keySet().retainAll(newConfig.keySet());
            // applyConfig receives the whole merged cache, not just the changed keys.
            applyConfig(cache);
        } else {
            L.debugFormat("数据测试", "信息一致不做处理");
        }
    }

    @Override
    public void requestConfig(String beta, String userSource, boolean refresh, IConfigCallback listener) {
        // The superclass call runs before the beta check, so it runs even when the exception below
        // is thrown.
        super.requestConfig(beta, userSource, refresh, listener);
        if (!TextUtils.isEmpty(beta)) {
            // This throws to the caller synchronously, so a non-empty beta passed through
            // BBConfig.request reaches the caller as an exception.
            throw new RuntimeException("this request does not support in this server api");
        }

        if (this.getBasicPackageInfoBean() == null) {
            // With no basic package info, no request is made and the listener is never called.
            return;
        } else {
            if (userSource == null) {
                userSource = "";
            }
        }
        AppConfigModel appConfigModel = new AppConfigModel();
        // Both subscribeOn and observeOn use the IO scheduler, so every listener callback runs on
        // an IO thread, and UI work must switch threads.
        appConfigModel.getConfig(this.getBasicPackageInfoBean().getBaseUrl(), userSource).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<BaseResponse<ServerData>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<ServerData> value) {
                L.errorFormat("ConfigFactory", " get server data success ");
                if (value.getData() != null) {
                    String json = "";

                    Object dataObject = value.getData().getConfigData();
                    // && binds tighter than ||, so this passes any non-null data that is not a
                    // String, or a String that is neither empty nor "{}". Null data and "{}" fall
                    // through to onError.
                    if (dataObject != null && !(dataObject instanceof String) || (dataObject instanceof String && !TextUtils.isEmpty((String)dataObject) && !((String) dataObject).equals("{}"))) {
                        // Gson turns untyped JSON objects into LinkedTreeMap, so an empty JSON
                        // object is rejected here, while any other value passes.
                        if (!(dataObject instanceof LinkedTreeMap) || (dataObject instanceof LinkedTreeMap && !((LinkedTreeMap<?, ?>) dataObject).isEmpty())) {
                            // The data is serialized back to a JSON string, and that string is
                            // what gets compared with and saved as the raw config.
                            json = GsonUtils.toJson(dataObject);
                            L.errorFormat("ConfigFactory Gson Data :", json);
                            if (getBasicPackageInfoBean().isConfigDataProcessSwitch()) {
                                // 与本地保存的原始配置对比
                                String configBeanJSON = SpUtil.getNamed("global_config").getString("app_config_bean", "");
                                // When the server JSON matches the stored raw JSON, the stored
                                // processed map is reused if there is one, which avoids running
                                // processConfigData again.
                                if (!TextUtils.isEmpty(configBeanJSON) && configBeanJSON.equals(json)) {
                                    // 更新 ConfigDataProcess
                                    String dataProcessJSON = SpUtil.getNamed("global_config").getString("app_config_data_process", "");
                                    if (!TextUtils.isEmpty(dataProcessJSON)) {
                                        ConcurrentHashMap dataProcess = GsonUtils.fromJson(dataProcessJSON, new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                                        }.getType());
                                        updateCache(dataProcess);
                                        SpUtil.getNamed("global_config").putString("app_config_bean", json);
                                    } else {
                                        // There is a matching raw config but no processed copy, so
                                        // the server JSON is processed again here.
                                        ConcurrentHashMap dataProcess = GsonUtils.fromJson(json, new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                                        }.getType());
                                        processConfigData(dataProcess, ConfigDataProcess.class);
                                        updateCache(dataProcess);
                                    }
                                    if (listener != null) {
                                        // On success, onSuccess always receives the raw JSON
                                        // before onVerData is called.
                                        listener.onSuccess(json);
                                        listener.onVerData(value.getData().getVerData());
                                    }
                                } else {
                                    // The raw config changed or was never stored, so the data is
                                    // processed and the cache updated before the new raw JSON is
                                    // saved.
                                    ConcurrentHashMap dataProcess = GsonUtils.fromJson(json, new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                                    }.getType());
                                    processConfigData(dataProcess, ConfigDataProcess.class);
                                    updateCache(dataProcess);
                                    SpUtil.getNamed("global_config").putString("app_config_bean", json);
                                    if (listener != null) {
                                        listener.onSuccess(json);
                                        listener.onVerData(value.getData().getVerData());
                                    }
                                }
                            } else {
                                // With processing switched off, the parsed server map goes into
                                // the cache unchanged.
                                ConcurrentHashMap dataProcess = GsonUtils.fromJson(json, new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                                }.getType());
                                updateCache(dataProcess);
                                SpUtil.getNamed("global_config").putString("app_config_bean", json);
                                if (listener != null) {
                                    listener.onSuccess(json);
                                    listener.onVerData(value.getData().getVerData());
                                }
                            }
                        } else {
                            if (listener != null) {
                                // An empty JSON object is reported through onError with the
                                // response's own error message.
                                listener.onError(value.getErrorMessage());
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(value.getErrorMessage());
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onError(value.getErrorMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // The persisted config is loaded before the listener hears of the error, so
                // getConfigMap already returns the fallback data inside onError.
                loadCache();
                if (listener != null) {
                    listener.onError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void requestEnginePackage(NestedProductParam param, String beta, String userSource, boolean refresh, IConfigCallback listener) {
        // This strategy has no engine-package support, so this call always throws.
        throw new RuntimeException("this request does not support in this server api");
    }

    @Override
    public ConfigDataProcess createConfigDataProcess() {
        // Returns a new ConfigDataProcess instance on every call.
        return new ConfigDataProcess();
    }
}
