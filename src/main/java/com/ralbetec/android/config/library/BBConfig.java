/*
 * A singleton config module, registered with BBModuleManager, that hands config requests and
 * lookups to strategy objects kept in static fields. initModuleApp creates those strategies. Until
 * it runs, requests do nothing and getters return null. When the app runs as a nested product,
 * request and getConfig go through the engine-package strategy instead of the main one. Report
 * calls create their own implementation on demand, without needing initModuleApp.
 */
package com.ralbetec.android.config.library;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.ModuleExistException;
import com.ralbetec.android.config.library.adapter.IBBConfigImplStrategy;
import com.ralbetec.android.config.library.bean.BasicPackageInfoBean;
import com.ralbetec.android.config.library.bean.CommentConfigBean;
import com.ralbetec.android.config.library.bean.GrayReleaseConfigBean;
import com.ralbetec.android.config.library.bean.PushConfigBean;
import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.android.config.library.bean.UpdateConfigBean;
import com.ralbetec.android.config.library.bean.param.NestedProductParam;
import com.ralbetec.android.config.library.bean.report.IReportBean;
import com.ralbetec.android.config.library.interfaces.IConfigCallback;
import com.ralbetec.android.config.library.interfaces.IRequestResultCallback;
import com.ralbetec.android.config.library.report.BBReportImpl;
import com.ralbetec.android.config.library.report.IBBReport;
import com.ralbetec.jalnoren.network.bean.NestedProductInfo;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * < 全局对外接口 >
 * <p>
 * 1、提供一个对外调用的单例对象 {@link #getInstance()}。
 * 2、请求配置 {@link #request(String, String, boolean, IConfigCallback)}，可传入 beta 与 userSource。
 * 3、提供方便的获取配置的接口，直接返回 map 类型给外部。
 * 4、一些额外的配置本地化接口比如 lang 语言也可在此一并添加。
 */
public class BBConfig extends BaseModule implements IBBConfig<Map<String, CopyOnWriteArrayList<ServerCommonBean>>>, IBBReport {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static BBConfig instance;

    /**
     * Set only while it is null, so whichever init path assigns it first stays in place for the
     * life of the process.
     */
    private volatile static IBBConfigImplStrategy mImpl;

    private volatile static IBBReport mReportImpl;

    /**
     * Assigned only in initV2Impl, so engine-package requests and per-product lookups do nothing
     * until initModuleApp runs.
     */
    private volatile static IBBConfigImplStrategy mEnginePackageImpl;

    private BBConfig() {
        // The context comes from BBModuleManager, so that manager must have a context before the
        // first getInstance call.
        super(BBModuleManager.getContext());
    }

    public static BBConfig getInstance() {
        if (instance == null) {
            synchronized (BBConfig.class) {
                if (instance == null) {
                    instance = new BBConfig();
                }
                // Registration happens inside the lock but outside the inner null check, so it
                // also runs for a thread that lost the creation race. The ModuleExistException
                // from that repeat registration is printed and ignored.
                try {
                    BBModuleManager.register(instance.getModuleName(), instance);
                } catch (ModuleExistException e) {
                    e.printStackTrace();
                }
            }
        }

        return instance;
    }

    private IBBConfigImplStrategy initImpl() {
        if (mImpl == null) {
            mImpl = new BBConfigImpl();
        }

        return mImpl;
    }

    /**
     * Creates BBReportImpl the first time any report method runs.
     */
    private IBBReport initReportImpl() {
        if (mReportImpl == null) {
            mReportImpl = new BBReportImpl();
        }

        return mReportImpl;
    }

    /**
     * Installs BBConfigV2Impl only when no main strategy exists yet, and always makes sure the
     * engine-package strategy exists. It returns the main strategy, whichever class it is.
     */
    private IBBConfigImplStrategy initV2Impl() {
        if (mImpl == null) {
            mImpl = new BBConfigV2Impl();
        }

        if (mEnginePackageImpl == null) {
            mEnginePackageImpl = new BBConfigV2NestedProductImpl();
        }

        return mImpl;
    }

    @Override
    public String getModuleName() {
        // This name is the key used when getInstance registers the module.
        return "config";
    }

    @Override
    public int getModuleVersion() {
        return 10000;
    }

    @Override
    public String desc() {
        return "config全局接口";
    }

    @Override
    public String[] listDependencies() {
        // Returning null declares no module dependencies.
        return null;
    }

    @Override
    public void release() {
    }

    @Override
    public Object getIModuleImpl() {
        return this;
    }

    /**
     * 请求配置
     */
    public void request(String beta, String userSource, boolean refresh, IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> listener) {
        // 嵌套产品走引擎包配置
        if (NestedProductInfo.StaticHelper.isNestedProduct()) {
            // The product ID is turned into a string to build the nested-product parameter, while
            // beta, userSource and refresh pass through unchanged. If initModuleApp has not run,
            // this call does nothing and the listener is never called.
            requestEnginePackage(NestedProductParam.build(String.valueOf(ProjectHelper.getBusinessProductId())), beta, userSource, refresh, listener);
        } else {
            // 配置兼容
            if (mImpl != null) {
                // If no strategy is installed, the listener gets neither success nor error, so
                // callers must run initModuleApp first.
                mImpl.requestConfig(beta, userSource, refresh, listener);
            }
        }
    }

    /**
     * These overloads fill in null for beta or userSource and false for refresh, then delegate to
     * the four-argument request.
     */
    public void request(String beta, IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> listener) {
        request(beta, null, false, listener);
    }

    public void request(IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> listener) {
        request(null, null, false, listener);
    }

    public void request(IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> listener, String userSource) {
        request(null, userSource, false, listener);
    }

    public void request(String beta, String userSource, IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> listener) {
        request(beta, userSource, false, listener);
    }

    public void request(String beta, boolean refresh, IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> listener) {
        request(beta, null, refresh, listener);
    }

    public void requestEnginePackage(NestedProductParam param, String beta, IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> listener) {
        requestEnginePackage(param, beta, null, false, listener);
    }

    public void requestEnginePackage(NestedProductParam param, String beta, String userSource, boolean refresh, IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> listener) {
        // Skipped with no callback while the engine-package strategy is still null.
        if (mEnginePackageImpl != null) {
            mEnginePackageImpl.requestEnginePackage(param, beta, userSource, refresh, listener);
        }
    }

    /**
     * 获取所有配置信息
     *
     * @return 返回Map对象，其中key是数据项名称，value是数据项的内容。
     */
    public Map<String, CopyOnWriteArrayList<ServerCommonBean>> getConfig() {
        // In nested-product mode this returns the map for the current business product ID;
        // otherwise it returns the main strategy's map. It returns null before init.
        if (NestedProductInfo.StaticHelper.isNestedProduct()) {
            if (mEnginePackageImpl != null) {
                return mEnginePackageImpl.getProductConfigMap(String.valueOf(ProjectHelper.getBusinessProductId()));
            }
        } else {
            if (mImpl != null) {
                return mImpl.getConfigMap();
            }
        }

        return null;
    }

    /**
     * Looks up the given product through the engine-package strategy whether or not the app is a
     * nested product.
     */
    public Map<String, CopyOnWriteArrayList<ServerCommonBean>> getConfig(String productId) {
        if (mEnginePackageImpl != null) {
            return mEnginePackageImpl.getProductConfigMap(productId);
        }
        return null;
    }

    /**
     * 获取灰度参数
     *
     * @return 返回GrayReleaseConfigBean对象，其中包含所有灰度发布相关的数据
     */
    public GrayReleaseConfigBean getGrayReleaseConfig() {
        // This getter and the ones below it always read from the main strategy, even in
        // nested-product mode, and return null before init.
        if (mImpl != null) {
            return mImpl.getGrayReleaseConfig();
        }

        return null;
    }

    /**
     * 获取推送
     * 返回PushConfigBean对象，其中包含所有消息推送相关的数据
     */
    public PushConfigBean getPushConfigBean() {
        if (mImpl != null) {
            return mImpl.getPushConfigBean();
        }

        return null;
    }

    /**
     * 获取更新
     * 返回UpdateConfigBean对象，其中包含所有更新相关的数据
     */
    public UpdateConfigBean getUpdateConfig() {
        if (mImpl != null) {
            return mImpl.getUpdateConfig();
        }

        return null;
    }

    /**
     * 获取评价弹窗配置信息
     *
     * @return 返回CommentConfigBean对象，其中包含所有评价弹窗相关的数据
     */
    public CommentConfigBean getCommentConfigBean() {
        if (mImpl != null) {
            return mImpl.getCommentConfigBean();
        }
        return null;
    }

    /**
     * 获取基础包信息
     *
     * @return 返回BasicPackageInfoBean对象
     */
    public BasicPackageInfoBean getBasicPackageInfoBean() {
        if (mImpl != null) {
            return mImpl.getBasicPackageInfoBean();
        }
        return null;
    }

    public void initModuleApp(int productID, String appVersion, boolean isDevEnv, boolean isProEnv) {
        // Runs initV2Impl so the strategies exist before they are initialised. Calling this again
        // reuses the same strategy objects and only passes the new arguments on.
        initV2Impl();
        if (mImpl != null) {
            mImpl.initModuleApp(productID, appVersion, isDevEnv, isProEnv);
        }
    }

    public void initModuleApp(int productID, String appVersion, boolean isDevEnv, boolean isProEnv, boolean isOversea) {
        initV2Impl();
        if (mImpl != null) {
            mImpl.initModuleApp(productID, appVersion, isDevEnv, isProEnv, isOversea);
        }
    }

    /**
     * 设置语言
     */
    public void setLang(String tag) {
        // This setter and the two below it do nothing before initModuleApp, so they must be called
        // after it to have any effect.
        if (mImpl != null) {
            mImpl.setLang(tag);
        }
    }

    public void setRequestResultCallback(IRequestResultCallback callback) {
        if (mImpl != null) {
            mImpl.setRequestResultCallback(callback);
        }
    }

    /**
     * 设置配置数据处理开关
     */
    public void setConfigDataProcessSwitch(boolean enableProcessSwitch) {
        if (mImpl != null) {
            mImpl.setConfigDataProcessSwitch(enableProcessSwitch);
        }
    }

    @Override
    public void reportSystem(IReportBean bean) {
        // Each report method makes sure the report implementation exists before it forwards the
        // call.
        initReportImpl();
        mReportImpl.reportSystem(bean);
    }

    @Override
    public void reportSystemConfigByShow(String key) {
        initReportImpl();
        mReportImpl.reportSystemConfigByShow(key);
    }

    @Override
    public void reportSystemConfigByClick(String key) {
        initReportImpl();
        mReportImpl.reportSystemConfigByClick(key);
    }

}
