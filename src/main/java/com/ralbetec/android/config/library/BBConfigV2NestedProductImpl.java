/*
 * Keeps one config map per nested product id in productConfigs, filled from storage on first read
 * by getProductConfigMap or by saveConfig after a successful requestEnginePackage. getConfigMap
 * and the inherited saveConfig both use the business product id from ProjectHelper. Requests are
 * sent with the main config's package info from BBConfig, on the network the product's parameter
 * supplies. A fetched map here is neither run through the data process nor applied to the typed
 * configs, and no request-result callback is told.
 */
package com.ralbetec.android.config.library;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.config.library.adapter.IBBConfigImplStrategy;
import com.ralbetec.android.config.library.bean.BasicPackageInfoBean;
import com.ralbetec.android.config.library.bean.ConfigDataProcess;
import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.android.config.library.bean.ServerData;
import com.ralbetec.android.config.library.bean.param.NestedProductParam;
import com.ralbetec.android.config.library.interfaces.IConfigCallback;
import com.ralbetec.android.config.library.mvp.model.AppConfigModel;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The configs of nested products (engine packages): each is asked on the product's own network
 * with its EnginePackageInfo (ConfigNestedProjuctXXTeaHeader puts the product id in the header),
 * at the main config's server, and kept per product id (global_config, app_config_v2_bean_<id>).
 */
public class BBConfigV2NestedProductImpl extends IBBConfigImplStrategy<ConfigDataProcess, Map<String, CopyOnWriteArrayList<ServerCommonBean>>> {

    private static final String TAG = "BBConfigV2Nested";

    private static final String SP_NAME = "global_config";

    /**
     * Keyed by product id as a string, the same id that spKey puts into the storage key.
     */
    private final ConcurrentHashMap<String, ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>> productConfigs = new ConcurrentHashMap<>();

    /**
     * For example product id "12" gives the key app_config_v2_bean_12.
     */
    private static String spKey(String productId) {
        return "app_config_v2_bean_" + productId;
    }

    @Override
    public Map<String, CopyOnWriteArrayList<ServerCommonBean>> getProductConfigMap(String productId) {
        // A null id returns null without touching memory or storage.
        if (productId == null) {
            return null;
        }
        ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> config = productConfigs.get(productId);
        if (config == null) {
            try {
                config = GsonUtils.fromJson(SpUtil.getNamed(SP_NAME).getString(spKey(productId), ""), BBConfigV2Impl.MAP_TYPE);
            } catch (Exception e) {
                L.errorFormat(TAG, "load stored config fail: " + e.getMessage());
            }
            if (config != null) {
                // Only a map that was read is kept, so a product with nothing stored is looked up
                // in storage again on the next call.
                productConfigs.put(productId, config);
            }
        }
        return config;
    }

    /** The config of the app's own business product. */
    @Override
    public Map<String, CopyOnWriteArrayList<ServerCommonBean>> getConfigMap() {
        // The numeric business id becomes its string form, for example 7 gives "7", matching the
        // keys of productConfigs.
        return getProductConfigMap(String.valueOf(ProjectHelper.getBusinessProductId()));
    }

    @Override
    protected void saveConfig(ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> data) {
        saveConfig(String.valueOf(ProjectHelper.getBusinessProductId()), data);
    }

    /**
     * Memory is updated before storage, so a read right after sees the new map even before it is
     * written.
     */
    private void saveConfig(String productId, ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> data) {
        productConfigs.put(productId, data);
        SpUtil.getNamed(SP_NAME).putString(spKey(productId), GsonUtils.toJson(data));
    }

    @Override
    public void requestEnginePackage(NestedProductParam param, String beta, String userSource, boolean refresh, IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> listener) {
        // The parent's requestConfig only logs the request.
        super.requestConfig(beta, userSource, refresh, listener);
        // The package info comes from BBConfig rather than from this instance's initModuleApp, so
        // the request goes to the main config's server.
        BasicPackageInfoBean info = BBConfig.getInstance().getBasicPackageInfoBean();
        if (info == null) {
            if (listener != null) {
                listener.onError("config module not initialised");
            }
            return;
        }
        // Taken before the asynchronous call so the answer is stored under the product that was
        // asked for, not the business product.
        String productId = param.getProductID();
        new AppConfigModel(param.getNetwork())
                .getNestedConfigPageData(info.getBaseUrl(), beta, userSource, GsonUtils.toJson(param.createEnginePackageInfo()))
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse<ServerData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<ServerData> value) {
                        // Uses the same rules as the main config, so an empty or unparsable answer
                        // counts as an error.
                        ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> data = BBConfigV2Impl.parse(value.getData());
                        if (data == null) {
                            if (listener != null) {
                                listener.onError(value.getErrorMessage());
                            }
                            return;
                        }
                        saveConfig(productId, data);
                        if (listener != null) {
                            listener.onSuccess(data);
                            // value.getData() is non-null here because parse returns a map only
                            // when it gets server data.
                            listener.onVerData(value.getData().getVerData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the main config, a failure loads nothing from storage and only
                        // tells the listener.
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
    public void requestConfig(String beta, String userSource, boolean refresh, IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> listener) {
        // The app's own config goes through BBConfigV2Impl.
        throw new RuntimeException("this request does not support in this server api");
    }

    @Override
    public ConfigDataProcess createConfigDataProcess() {
        return new ConfigDataProcess();
    }
}
