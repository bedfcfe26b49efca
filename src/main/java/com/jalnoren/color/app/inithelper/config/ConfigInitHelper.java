/*
 * Fetches the global remote configuration through the BBConfig SDK and turns its entries into
 * typed config beans. requestConfig starts a request. Its callback runs applyConfigs, which writes
 * ad and search flags into AppGlobal and posts APP_GLOBAL_CONFIG with the result. The getters look
 * up beans by key in the cached config map and keep the result per instance. After a successful
 * request the singleton is dropped, so the next getInstance builds a fresh instance whose map and
 * caches are read again from the SDK.
 */
package com.jalnoren.color.app.inithelper.config;

import android.util.Log;

import com.jalnoren.color.app.AppGlobal;
import com.jalnoren.color.net.KidsNetwork;
import com.jalnoren.soundevaluation.utils.CollectionUtil;
import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.color.utils.UrlUtil;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.rxbus.KidsEvent;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.color.utils.thread.KidsThreadUtil;
import com.jalnoren.service.coloring.api.update.JalnorenUpdatePao;
import com.ralbetec.android.config.library.BBConfig;
import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.android.config.library.bean.VerData;
import com.ralbetec.android.config.library.interfaces.IConfigCallback;
import com.ralbetec.jalnoren.base.BBHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全局配置数据初始化帮助类
 * <p>
 * 注意：
 * 任何地方初始化前都需要先判断是否是主进程
 */
public class ConfigInitHelper {

    /**
     * 存放配置数据，多种配置，多次数据，数据下还可以有多个
     */
    private Map configMap;

    /**
     * 是否正在请求中
     */
    private boolean requesting = false;

    /**
     * 私有化构造 获取实例
     */
    private ConfigInitHelper() {
        // The static flag makes SDK init and the WiFi subscription happen once per process, even
        // after resetInstance forces new instances. The subscription stays bound to the first
        // instance's onNetworkWifi.
        if (!initialized) {
            initialized = true;
            //初始化配置SDK
            BBConfig.getInstance().initModuleApp(
                    2,
                    UrlUtil.getApiConfigUrl() + "/",
                    KidsAppUtil.getFlagC(),
                    false
            );

            // 监听网络
            KidsRxBus.subscribe2(ConfigInitHelper.class, KidsEvent.NET_WIFI, this::onNetworkWifi);
        }
    }

    /**
     * 是否执行了构造函数
     */
    private static boolean initialized = false;

    /**
     * 配置是否加载到了
     */
    private boolean configLoaded;

    /**
     * 解析数据
     */
    private BaseConfigBean parseConfigBean(ServerCommonBean serverCommonBean, Type type) {
        // Returns a bean only if the JSON parses and the bean passes isValidPeriod. Any other case
        // returns null.
        if (serverCommonBean == null) {
            return null;
        }
        BaseConfigBean configBean = KidsGsonUtil.fromJsonSafe(serverCommonBean.getData(), type);
        if (configBean != null) {
            // Server metadata is copied onto the bean before the isValidPeriod check.
            configBean.configID = serverCommonBean.getConfigID();
            configBean.startTime = serverCommonBean.getStartTime();
            configBean.endTime = serverCommonBean.getEndTime();
            configBean.abValue = serverCommonBean.getAbValue();
            if (configBean.isValidPeriod()) {
                return configBean;
            }
        } else {
            KidsLogUtil.error(KidsLogTag.GLOBAL_CONFIG, "全局配置转换错误：" + serverCommonBean.getData());
        }
        return null;
    }

    /**
     * 根据key和type在服务器返回数据中获取一个bean
     */
    private BaseConfigBean findConfigBean(String key, Type type) {
        try {
            // Any exception is printed and null is returned, for example a ClassCastException if
            // the map value is not a list of ServerCommonBean.
            List serverCommonBeanList = (List) getConfigMap().get(key);
            if (CollectionUtil.isEmpty(serverCommonBeanList)) {
                return null;
            }
            // The first entry that parses and is in its valid period wins; later entries under the
            // same key are ignored.
            for (ServerCommonBean serverCommonBean : (List<ServerCommonBean>) serverCommonBeanList) {
                BaseConfigBean configBean = parseConfigBean(serverCommonBean, type);
                if (configBean != null) {
                    return configBean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据key和type在服务器返回数据中获取多个bean
     */
    private List findConfigBeans(String key, Type type) {
        // Never returns null. If no entry is valid, or the key is absent, the list is empty.
        List list = new ArrayList();
        List serverCommonBeanList = (List) getConfigMap().get(key);
        if (!CollectionUtil.isEmpty(serverCommonBeanList)) {
            try {
                // An exception mid-loop keeps the beans already collected and returns them.
                for (ServerCommonBean serverCommonBean : (List<ServerCommonBean>) serverCommonBeanList) {
                    BaseConfigBean configBean = parseConfigBean(serverCommonBean, type);
                    if (configBean != null) {
                        list.add(configBean);
                    }
                }
            } catch (Exception e) {
                KidsLogUtil.printException(e);
            }
        }
        return list;
    }

    /**
     * 获取实例
     */
    public static ConfigInitHelper getInstance() {
        // Double-checked locking. instance is volatile, so a thread that sees it non-null also
        // sees it fully constructed.
        if (instance == null) {
            // With the F flag on, a call from a non-main process throws before any instance is
            // created. With the flag off, no such check runs here.
            if (KidsAppUtil.getFlagF() && !BBHelper.isMainProcessCached()) {
                throw new RuntimeException(Log.getStackTraceString(new Throwable("非主进程禁止初始化全局配置组件")));
            }
            synchronized (ConfigInitHelper.class) {
                if (instance == null) {
                    instance = new ConfigInitHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 持有唯一实例
     */
    private volatile static ConfigInitHelper instance;

    private Map getConfigMap() {
        // The map is read from the SDK once per instance and not refreshed. A null map is replaced
        // by an empty one, which stays cached, so lookups return nothing until a new instance is
        // built.
        if (configMap == null) {
            //获取全部配置
            configMap = BBConfig.getInstance().getConfig();
            if (configMap == null) {
                configMap = new ConcurrentHashMap<>();
            }
        }
        return configMap;
    }

    /*--------------------------请求配置---------------------------*/

    /**
     * 请求配置
     */
    public void requestConfig() {
        // The flag is cleared only in onError or onSuccess, so a request that never calls back
        // blocks all later requests.
        if (requesting) {
            KidsLogUtil.warn(KidsLogTag.GLOBAL_CONFIG, "【初始化】正在请求中，不重复请求");
            return;
        }
        // Non-main processes return without requesting, so no callback fires and no event is
        // posted.
        if (!BBHelper.isMainProcessCached()) {
            return;
        }
        requesting = true;
        KidsLogUtil.info(KidsLogTag.GLOBAL_CONFIG, "【开始请求】全局配置数据");
        KidsLogUtil.info(KidsLogTag.Community, "社区展示 开始请求全局配置");
        KidsNetwork.getInstance();
        BBConfig.getInstance().request(new IConfigCallback() {
            @Override
            public void onError(String error) {
                requesting = false;
                KidsLogUtil.error(KidsLogTag.GLOBAL_CONFIG, "全局配置错误：" + error);
                // Configs are still applied on error, from whatever map the SDK already holds.
                // Listeners then get false.
                applyConfigs(false);
                KidsRxBus.postWithKey(KidsEvent.APP_GLOBAL_CONFIG, false);
            }

            @Override
            public void onSuccess(Object data) {
                requesting = false;
                // Once set, WiFi events no longer trigger a new request from this instance.
                configLoaded = true;
                KidsLogUtil.info(KidsLogTag.GLOBAL_CONFIG, "全局配置成功：" + KidsGsonUtil.toJsonIfDebug(data));
                KidsLogUtil.info(KidsLogTag.Community, "社区展示 全局配置加载成功");
                applyConfigs(true);
                KidsRxBus.postWithKey(KidsEvent.APP_GLOBAL_CONFIG, true);
            }

            @Override
            public void onVerData(VerData verData) {

            }
        });
    }

    /**
     * 网络切换到wifi
     */
    private void onNetworkWifi(Object event) {
        // Retries the config request when the network switches to WiFi, but only while no request
        // has succeeded.
        if (!configLoaded) {
            requestConfig();
        }
    }

    /**
     * 请求结果
     */
    private static void applyConfigs(boolean result) {
        if (result) {
            // After a success the old instance and its cached map and beans are discarded. Every
            // getInstance() call below then works on a fresh instance that reads the new config.
            getInstance().resetInstance();
        }

        //在线程池中异步获取社区配置
        KidsThreadUtil.executeOnMmkvPool(() ->
                getInstance().getCommunityConfig(), "#ConfigInitHelper:loadAndInitData");

        //获取配置后，将数据进行相关处理
        if (BBConfig.getInstance().getUpdateConfig() != null) {
            JalnorenUpdatePao.INSTANCE.requestUpdate();
        }
        //处理广告解锁分钟数
        AdConfigBean adConfigBean = (AdConfigBean) getInstance().findConfigBean("adConfig", AdConfigBean.class);
        if (adConfigBean != null) {
            //关闭广告开关
            AppGlobal.putValue(AppGlobal.Keys.enabledFlagG, adConfigBean.isCloseAd());
            AppGlobal.putValue(AppGlobal.Keys.defaultUnlockMinutes, adConfigBean.unlockMin);
        }
        //按模块设置广告解锁分钟数
        List adConfigBeans = getInstance().findConfigBeans("adConfig", AdConfigBean.class);
        for (AdConfigBean moduleAdConfig : (List<AdConfigBean>) adConfigBeans) {
            String[] modules = moduleAdConfig.getModules();
            for (String module : modules) {
                AppGlobal.putUniqueValue(AppGlobal.Keys.adUnlockMinutes, module, moduleAdConfig.unlockMin);
            }
        }

        //配置中存在搜索开关时，关闭搜索
        SearchSwitchConfigBean searchSwitchConfigBean = (SearchSwitchConfigBean) getInstance().findConfigBean("searchSwitch", SearchSwitchConfigBean.class);
        // The presence of any valid searchSwitch entry turns search off; its content is not read.
        if (searchSwitchConfigBean != null) {
            AppGlobal.putValue(AppGlobal.Keys.enabledFlagK, false);
        }
    }

    /**
     * 重置单例中的临时数据
     */
    private void resetInstance() {
        synchronized (ConfigInitHelper.class) {
            instance = null;
        }
    }

    private ColorBackPopupConfigBean colorBackPopupConfig;

    /**
     * 获取配置
     */
    public ColorBackPopupConfigBean getColorBackPopupConfig() {
        // The bean is cached once found. If none is valid, a default bean is cached, so this
        // getter never returns null.
        if (colorBackPopupConfig == null) {
            colorBackPopupConfig = (ColorBackPopupConfigBean) findConfigBean("colorBackPopup", ColorBackPopupConfigBean.class);
        }
        if (colorBackPopupConfig == null) {
            colorBackPopupConfig = new ColorBackPopupConfigBean();
        }
        return colorBackPopupConfig;
    }

    private ColorPopupSwitchConfigBean colorPopupSwitchConfig;

    /**
     * 获取配置
     */
    public ColorPopupSwitchConfigBean getColorPopupSwitchConfig() {
        if (colorPopupSwitchConfig == null) {
            colorPopupSwitchConfig = (ColorPopupSwitchConfigBean) findConfigBean("colorPopupSwitch", ColorPopupSwitchConfigBean.class);
        }
        if (colorPopupSwitchConfig == null) {
            colorPopupSwitchConfig = new ColorPopupSwitchConfigBean();
        }
        return colorPopupSwitchConfig;
    }

    private CommunityConfigBean communityConfig;

    /**
     * 获取配置
     */
    public CommunityConfigBean getCommunityConfig() {
        // Can return null. With no valid entry nothing is cached, so every call repeats the
        // lookup.
        if (communityConfig == null) {
            communityConfig = (CommunityConfigBean) findConfigBean("communityConfig", CommunityConfigBean.class);
        }
        return communityConfig;
    }


    private DevelopConfigBean developConfig;

    /**
     * 获取配置
     */
    public DevelopConfigBean getDevelopConfig() {
        if (developConfig == null) {
            developConfig = (DevelopConfigBean) findConfigBean("developConfig", DevelopConfigBean.class);
            if (developConfig == null) {
                developConfig = new DevelopConfigBean();
            }
        }
        return developConfig;
    }


    private List<DiyConfigBean> diyConfigs;

    /**
     * 获取配置
     */
    public List<DiyConfigBean> getDiyConfigs() {
        // The result may be an empty list. Being non-null, it is cached and not looked up again in
        // this instance.
        if (diyConfigs == null) {
            diyConfigs = findConfigBeans("diyConfig", DiyConfigBean.class);
        }
        return diyConfigs;
    }


    private DiyGuideConfigBean diyGuideConfig;

    /**
     * 获取配置
     */
    public DiyGuideConfigBean getDiyGuideConfig() {
        if (diyGuideConfig == null) {
            diyGuideConfig = (DiyGuideConfigBean) findConfigBean("diyGuideConfig", DiyGuideConfigBean.class);
        }
        if (diyGuideConfig == null) {
            diyGuideConfig = new DiyGuideConfigBean();
        }
        return diyGuideConfig;
    }


    private DiyIndexBannerConfigBean diyIndexBannerConfig;

    /**
     * 获取配置
     */
    public DiyIndexBannerConfigBean getDiyIndexBannerConfig() {
        if (diyIndexBannerConfig == null) {
            // Can return null, and repeats the lookup on each call while nothing is found.
            diyIndexBannerConfig = (DiyIndexBannerConfigBean) findConfigBean("diyIndexBannerConfig", DiyIndexBannerConfigBean.class);
        }
        return diyIndexBannerConfig;
    }

    /**
     * 获取编辑个人信息弹窗配置
     */
    public EditUserProfilePopupConfigBean getEditUserProfilePopupConfig() {
        // Not cached: each call parses again and may return null.
        return (EditUserProfilePopupConfigBean) findConfigBean("modifyNickPopConfig", EditUserProfilePopupConfigBean.class);
    }


    private FirstEnterPageConfigBean firstEnterPageConfig;

    /**
     * 获取配置
     */
    public FirstEnterPageConfigBean getFirstEnterPageConfig() {
        if (firstEnterPageConfig == null) {
            firstEnterPageConfig = (FirstEnterPageConfigBean) findConfigBean("firstEnterPage", FirstEnterPageConfigBean.class);
        }
        if (firstEnterPageConfig == null) {
            firstEnterPageConfig = new FirstEnterPageConfigBean();
        }
        return firstEnterPageConfig;
    }


    private GuideSwitchConfig guideSwitchConfig;

    /**
     * 获取指引开关配置
     */
    public GuideSwitchConfig getGuideSwitchConfig() {
        if (guideSwitchConfig == null) {
            // A default GuideSwitchConfig is cached when no valid entry exists, so callers always
            // get a non-null bean.
            guideSwitchConfig = (GuideSwitchConfig) findConfigBean("guideSwitchConfig", GuideSwitchConfig.class);
        }
        if (guideSwitchConfig == null) {
            guideSwitchConfig = new GuideSwitchConfig();
        }
        return guideSwitchConfig;
    }

}
