/*
 * Carries the settings and callbacks the ad UI library is set up with, as an immutable object that
 * only its Builder can create. The Builder starts from a required Application and takes optional
 * flags, numbers, callbacks and banner size maps through chained setters. In build it checks that
 * five callbacks were given, then hands every value to the private constructor. Unset values keep
 * Java defaults (false, 0 or null), except the layout scale, which starts at 1.0. Getters return
 * the stored values as they are, so the optional callbacks and both maps can come back null.
 */
package com.ralbetec.android.ad.ui.library.bean;

import android.app.Application;
import android.util.Pair;

import com.ralbetec.android.ad.ui.library.interfaces.IAdInitFinishCallback;
import com.ralbetec.android.ad.ui.library.interfaces.ILearningModeCallBack;
import com.ralbetec.android.ad.ui.library.interfaces.IMangoAdCallBack;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdProviderType;

import java.util.Map;

/**
 * @desc:广告初始化配置
 */
public class AdUIConfig {
    // Application 上下文
    private final Application context;
    // 是否打印日志
    private final boolean isLogEnable;
    // 环境类型
    private final boolean isDebug;
    // 自动布局缩放比例
    private final float autoLayoutScaleValue;
    // 产品ID
    private final int aiolosProductID;
    // 业务类型
    private final int businessId;
    // 是否是海外产品
    private final boolean overseasProducts;
    // 是否显示AppLaunchDialog
    private final boolean isShowAppLaunchDialogImpl;
    // 是否禁用个性化推荐
    private final boolean disablePersonalRecommend;
    // 是否多进程
    private final boolean isMultiProcess;
    // 启动页面
    private final String splashActivity;
    // oaid
    private final AdConfig.IOaidCallBack oaidCallBack;
    // 设备信息
    private final AdConfig.DeviceCallBack deviceCallback;
    // 返回给接入方点击参数
    private final AdConfig.IApiClickCallBack apiClickCallBack;
    // 自媒体数据回调
    private final AdConfig.WeMediaCallBack weMediaCallBack;
    // 芒果广告数据回调
    private final IMangoAdCallBack mangoAdCallBack;
    // 学习模式回调
    private final ILearningModeCallBack learningModeCallBack;
    // SDK初始化完成
    private final IAdInitFinishCallback adInitFinishCallback;
    // 提供vip状态
    private final AdConfig.IUserVipDataListener userVipDataListener;
    // 自定义广告位的宽
    private final Map<Pair<AdProviderType, Integer>, Integer> bannerWidthMap;
    // 自定义广告位的高
    private final Map<Pair<AdProviderType, Integer>, Integer> bannerHeightMap;

    /**
     * Reads each value from the builder at the moment build runs. Later changes to that builder do
     * not reach this instance, except through the two maps, which are kept as the same references.
     */
    private AdUIConfig(Builder builder) {
        context = builder.context;
        isLogEnable = builder.isLogEnable;
        isDebug = builder.isDebug;
        autoLayoutScaleValue = builder.autoLayoutScaleValue;
        aiolosProductID = builder.aiolosProductID;
        businessId = builder.businessId;
        overseasProducts = builder.overseasProducts;
        isShowAppLaunchDialogImpl = builder.isShowAppLaunchDialogImpl;
        disablePersonalRecommend = builder.disablePersonalRecommend;
        isMultiProcess = builder.isMultiProcess;
        splashActivity = builder.splashActivity;
        oaidCallBack = builder.oaidCallBack;
        deviceCallback = builder.deviceCallback;
        apiClickCallBack = builder.apiClickCallBack;
        weMediaCallBack = builder.weMediaCallBack;
        mangoAdCallBack = builder.mangoAdCallBack;
        learningModeCallBack = builder.learningModeCallBack;
        adInitFinishCallback = builder.adInitFinishCallback;
        userVipDataListener = builder.userVipDataListener;
        bannerWidthMap = builder.bannerWidthMap;
        bannerHeightMap = builder.bannerHeightMap;
    }

    /**
     * May be null, because build does not require this callback, nor the mango and learning mode
     * callbacks.
     */
    public IAdInitFinishCallback getAdInitFinishCallback() {
        return adInitFinishCallback;
    }

    public int getAiolosProductID() {
        return aiolosProductID;
    }

    public AdConfig.IApiClickCallBack getApiClickCallBack() {
        return apiClickCallBack;
    }

    public float getAutoLayoutScaleValue() {
        return autoLayoutScaleValue;
    }

    /**
     * Both banner maps key a size by a provider type paired with an integer, matched through Pair
     * equality on both members. Either map is null when the builder never received one.
     */
    public Map<Pair<AdProviderType, Integer>, Integer> getBannerHeightMap() {
        return bannerHeightMap;
    }

    public Map<Pair<AdProviderType, Integer>, Integer> getBannerWidthMap() {
        return bannerWidthMap;
    }

    public int getBusinessId() {
        return businessId;
    }

    /**
     * Never null, since the Builder constructor rejects a null Application.
     */
    public Application getContext() {
        return context;
    }

    public AdConfig.DeviceCallBack getDeviceCallback() {
        return deviceCallback;
    }

    public ILearningModeCallBack getLearningModeCallBack() {
        return learningModeCallBack;
    }

    public IMangoAdCallBack getMangoAdCallBack() {
        return mangoAdCallBack;
    }

    public AdConfig.IOaidCallBack getOaidCallBack() {
        return oaidCallBack;
    }

    public String getSplashActivity() {
        return splashActivity;
    }

    public AdConfig.IUserVipDataListener getUserVipDataListener() {
        return userVipDataListener;
    }

    public AdConfig.WeMediaCallBack getWeMediaCallBack() {
        return weMediaCallBack;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isDisablePersonalRecommend() {
        return disablePersonalRecommend;
    }

    public boolean isLogEnable() {
        return isLogEnable;
    }

    public boolean isMultiProcess() {
        return isMultiProcess;
    }

    public boolean isOverseasProducts() {
        return overseasProducts;
    }

    public boolean isShowAppLaunchDialogImpl() {
        return isShowAppLaunchDialogImpl;
    }

    /**
     * Collects values in mutable fields. One builder can call build more than once, and each call
     * creates a new AdUIConfig from the values held at that moment.
     */
    public static class Builder {
        // 必填字段
        private final Application context;

        // 可选字段初始化默认值
        private boolean isLogEnable;
        private boolean isDebug;
        private float autoLayoutScaleValue = 1.0f; // 默认缩放比例
        private int aiolosProductID;
        private int businessId;
        private boolean overseasProducts;
        private boolean isShowAppLaunchDialogImpl;
        private boolean disablePersonalRecommend;
        private boolean isMultiProcess;
        private String splashActivity;

        // 回调
        private AdConfig.IOaidCallBack oaidCallBack;
        private AdConfig.DeviceCallBack deviceCallback;
        private AdConfig.IApiClickCallBack apiClickCallBack;
        private AdConfig.WeMediaCallBack weMediaCallBack;
        private IMangoAdCallBack mangoAdCallBack;
        private ILearningModeCallBack learningModeCallBack;
        private IAdInitFinishCallback adInitFinishCallback;
        private AdConfig.IUserVipDataListener userVipDataListener;

        // 广告尺寸配置
        private Map<Pair<AdProviderType, Integer>, Integer> bannerWidthMap;
        private Map<Pair<AdProviderType, Integer>, Integer> bannerHeightMap;

        // 构造方法强制传递必要参数
        public Builder(Application context) {
            // Only the Application is checked here; the required callbacks are checked later in
            // build.
            if (context == null) {
                throw new IllegalArgumentException("Application context cannot be null");
            }
            this.context = context;
        }

        // 可选方法链式调用
        public Builder setLogEnable(boolean logEnable) {
            this.isLogEnable = logEnable;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.isDebug = debug;
            return this;
        }

        public Builder setAutoLayoutScaleValue(float scale) {
            // Zero and negative values throw, so 0.5 is stored while 0 or -1 fail. NaN passes this
            // comparison because any comparison with NaN is false.
            if (scale <= 0) {
                throw new IllegalArgumentException("Scale value must be > 0");
            }
            this.autoLayoutScaleValue = scale;
            return this;
        }

        public Builder setAiolosProductID(int productId) {
            this.aiolosProductID = productId;
            return this;
        }

        public Builder setBusinessId(int businessId) {
            this.businessId = businessId;
            return this;
        }

        public Builder setOverseasProducts(boolean overseas) {
            this.overseasProducts = overseas;
            return this;
        }

        public Builder setShowAppLaunchDialogImpl(boolean show) {
            this.isShowAppLaunchDialogImpl = show;
            return this;
        }

        public Builder setDisablePersonalRecommend(boolean disable) {
            this.disablePersonalRecommend = disable;
            return this;
        }

        public Builder setMultiProcess(boolean multiProcess) {
            this.isMultiProcess = multiProcess;
            return this;
        }

        /**
         * Stored without checks, so null or any string is accepted.
         */
        public Builder setSplashActivity(String splashActivity) {
            this.splashActivity = splashActivity;
            return this;
        }

        // 回调方法链式调用
        public Builder setOaidCallBack(AdConfig.IOaidCallBack callback) {
            this.oaidCallBack = callback;
            return this;
        }

        public Builder setDeviceCallback(AdConfig.DeviceCallBack callback) {
            this.deviceCallback = callback;
            return this;
        }

        public Builder setApiClickCallBack(AdConfig.IApiClickCallBack callback) {
            this.apiClickCallBack = callback;
            return this;
        }

        public Builder setWeMediaCallBack(AdConfig.WeMediaCallBack callback) {
            this.weMediaCallBack = callback;
            return this;
        }

        /**
         * This and the next two callbacks are optional, because build accepts a builder where they
         * were never set.
         */
        public Builder setMangoAdCallBack(IMangoAdCallBack callback) {
            this.mangoAdCallBack = callback;
            return this;
        }

        public Builder setLearningModeCallBack(ILearningModeCallBack callback) {
            this.learningModeCallBack = callback;
            return this;
        }

        public Builder setAdInitFinishCallback(IAdInitFinishCallback callback) {
            this.adInitFinishCallback = callback;
            return this;
        }

        public Builder setUserVipDataListener(AdConfig.IUserVipDataListener listener) {
            this.userVipDataListener = listener;
            return this;
        }

        // Map参数设置
        public Builder setBannerWidthMap(Map<Pair<AdProviderType, Integer>, Integer> widthMap) {
            // The map is kept as given and may be null; the built config ends up holding the same
            // map object, and the height map setter below works the same way.
            this.bannerWidthMap = widthMap;
            return this;
        }

        public Builder setBannerHeightMap(Map<Pair<AdProviderType, Integer>, Integer> heightMap) {
            this.bannerHeightMap = heightMap;
            return this;
        }

        // 构建配置对象
        public AdUIConfig build() {
            // 必填回调校验
            if (oaidCallBack == null) {
                // The checks run in this order and stop at the first missing callback. A builder
                // lacking both the OAID and device callbacks therefore reports only the OAID one,
                // and no config is created when any check fails.
                throw new IllegalArgumentException("IOaidCallBack cannot be null");
            }
            if (deviceCallback == null) {
                throw new IllegalArgumentException("DeviceCallBack cannot be null");
            }
            if (apiClickCallBack == null) {
                throw new IllegalArgumentException("IApiClickCallBack cannot be null");
            }
            if (weMediaCallBack == null) {
                throw new IllegalArgumentException("WeMediaCallBack cannot be null");
            }
            if (userVipDataListener == null) {
                throw new IllegalArgumentException("IUserVipDataListener cannot be null");
            }

            // All five required callbacks are non-null at this point, and the remaining values are
            // passed on as they are.
            return new AdUIConfig(this);
        }
    }
}
