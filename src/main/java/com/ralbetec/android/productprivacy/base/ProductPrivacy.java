/*
 * Keeps one process-wide ProductPrivacy, reached through getInstance, that stores product,
 * company, channel, priority and id settings given through chained setters. Some setters also
 * forward their values as they arrive: setEnvironment picks the OdsManager host and registers
 * converter factories on BBNetwork, while setTypeIds and setProductIds push their lists to
 * OdsManager. Configs is a second singleton that gathers settings and copies them onto the
 * ProductPrivacy instance only when apply is called. ProductPrivacy$2 sets the ready flag through
 * setReady, and ProtocolMapping.getPath changes its result by isInitialized.
 */
package com.ralbetec.android.productprivacy.base;

import android.content.Context;

import com.ralbetec.android.productprivacy.base.http.converter.PrivacyGsonConverterFactory;
import com.ralbetec.android.productprivacy.base.http.converter.PrivacyHtmlConverterFactory;
import com.ralbetec.android.productprivacy.base.interfaces.Environment;
import com.ralbetec.android.productprivacy.base.ods.OdsManager;
import com.ralbetec.android.productprivacy.base.proc.ProcStatsCompat;
import com.ralbetec.android.productprivacy.base.utils.AppUtils;
import com.ralbetec.android.productprivacy.base.web.IInnerHrefOpener;
import com.ralbetec.jalnoren.network.BBNetwork;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * this class is a singleInstance class
 * the lifecycle is equal to Process
 * and Storage the base config here
 *
 */

public final class ProductPrivacy implements IProductPrivacy {

    /**
     * Returned by isInitialized; when true, ProtocolMapping.getPath appends a query suffix to the
     * path it returns.
     */
    private boolean initialized = false;

    /**
     * Static and package-private so task classes in this package, such as ProductPrivacy$2, can
     * set the private ready flag of a given instance; privacy must not be null.
     */
    static void setReady(ProductPrivacy privacy, boolean ready) {
        privacy.ready = ready;
    }

    /**
     * Returns the one instance built by Holder, typed as IProductPrivacy rather than
     * ProductPrivacy.
     */
    public static IProductPrivacy getInstance() {
        return Holder.getInstance();
    }

    @Override
    public IProductPrivacy setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public IProductPrivacy setEnvironment(Environment environment) {
        // environment must not be null. A value matching none of DEV, TEST or RELEASE leaves the
        // OdsManager host as it was, but still registers the converters below.
        int environmentValue = environment.getValue();

        if (Environment.DEV.equalTo(environmentValue)) {
            OdsManager.getInstance().setHost("http://udb.development.platform.vendor.example");
        } else if (Environment.TEST.equalTo(environmentValue)) {
            OdsManager.getInstance().setHost("http://udb.staging.platform.vendor.example");
        } else if (Environment.RELEASE.equalTo(environmentValue)) {
            OdsManager.getInstance().setHost("http://udb.vendor.example");
        }

        // Runs on every call, so calling setEnvironment twice calls addConverterFactory twice for
        // each factory on the default BBNetwork.
        BBNetwork.getDefault().addConverterFactory(PrivacyGsonConverterFactory.create()).addConverterFactory(PrivacyHtmlConverterFactory.create());
        return this;
    }


    @Override
    public IProductPrivacy setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    @Override
    public String getCompanyName() {
        return companyName;
    }

    @Override
    public void flushLogs() {
        // Any Exception from the OdsManager call is printed and not rethrown, so flushLogs returns
        // normally after such a failure.
        try {
            OdsManager.getInstance().fetchBatchVersions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getStatistic(int type) {
        // Delegates fully to OdsManager; this class keeps no value of its own for it.
        return OdsManager.getInstance().getArticleUrl(type);
    }

    @Override
    public IProductPrivacy setHrefOpener(IInnerHrefOpener hrefOpener) {
        this.hrefOpener = hrefOpener;
        return this;
    }

    @Override
    public IProductPrivacy setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    @Override
    public String getProductName() {
        return productName;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public IProductPrivacy setExtraKeys(String... keys) {
        // Only an explicit null array reaches here; setExtraKeys() with no arguments passes an
        // empty array and takes the Arrays.asList path instead.
        if (keys == null) {
            extraKeys = new ArrayList<>(4);
            return this;
        }
        // Arrays.asList wraps the caller's array: the list is fixed-size, so add or remove throws
        // UnsupportedOperationException, and later writes to the array show through the list.
        extraKeys = Arrays.asList(keys);
        return this;
    }

    @Override
    public IProductPrivacy setTypeIds(Integer... typeIds) {
        if (typeIds == null) {
            this.typeIds = new ArrayList<>(4);
        } else {
            this.typeIds = Arrays.asList(typeIds);
        }
        // The list goes to OdsManager on every call, including the empty list built for null
        // input.
        OdsManager.getInstance().setUpdatedIds(this.typeIds);
        return this;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public IProductPrivacy init(Context appContext) {
        // Stores the context through AppUtils.setContext; ProductPrivacy$1 later calls
        // AppUtils.getContext for its process kill.
        AppUtils.setContext(appContext);
        return this;
    }

    @Override
    public IProductPrivacy setCompanyName(String companyName) {
        this.companyName = companyName;
        return this;
    }

    @Override
    public IProductPrivacy setProductIds(Integer... productIds) {
        if (productIds == null) {
            this.productIds = new ArrayList<>(4);
        } else {
            this.productIds = Arrays.asList(productIds);
        }
        // Mirrors setTypeIds, but the list goes to OdsManager.setArticleTypes instead.
        OdsManager.getInstance().setArticleTypes(this.productIds);
        return this;
    }

    @Override
    public IProductPrivacy setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    @Override
    public IProductPrivacy setChannelCode(String channelCode) {
        this.channelCode = channelCode;
        return this;
    }

    @Override
    public IProductPrivacy setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    private String appId;
    private String companyName;
    private String channelCode;
    private String productName;

    /**
     * Changed only through the static setReady.
     */
    private boolean ready = false;
    private boolean debug;

    /**
     * Raw lists: extraKeys starts empty from the constructor, while productIds and typeIds stay
     * null until their setters run.
     */
    private List extraKeys;
    private List productIds;
    private List typeIds;

    private String channel;
    /**
     * Defaults to 100, the same default Configs uses, so apply keeps 100 while Configs' priority
     * is left unchanged.
     */
    private int priority = 100;

    private IInnerHrefOpener hrefOpener;

    /**
     * The JVM runs Holder's static initializer once, on the first getInstance call, so one
     * ProductPrivacy exists per class loader.
     */
    private static class Holder {
        private static IProductPrivacy instance = new ProductPrivacy();

        static IProductPrivacy getInstance() {
            return instance;
        }
    }

    private ProductPrivacy() {
        // Only extraKeys gets a starting list; getters of the other fields return null until set.
        this.extraKeys = new ArrayList<>(4);
    }

    /**
     * Separate singleton that buffers settings; none of them reach ProductPrivacy until apply
     * runs, and apply can be called again to push the current values once more.
     */
    public static class Configs {
        public static Configs getInstance() {
            return Holder.getInstance();
        }

        private static class Holder {
            private static Configs instance = new Configs();

            static Configs getInstance() {
                return instance;
            }
        }

        /**
         * Pending values for apply. A null context, extraKeys, typeIds or productIds is skipped by
         * apply, while the other fields are copied as they are, null included.
         */
        private Context context;
        private boolean debug;
        private String[] extraKeys;
        private Integer[] typeIds;
        private Integer[] productIds;
        private String appId;
        private String productName;
        private String companyName;
        private String channel;
        private int priority = 100;
        private IInnerHrefOpener hrefOpener;

        private Configs() {
        }

        /**
         * 将当前配置应用到 ProductPrivacy 单例
         */
        public void apply() {
            //change debug
            ProductPrivacy.getInstance().setDebug(debug);

            // A null context skips init, so AppUtils keeps whatever context it already held.
            if (context != null) {
                ProductPrivacy.getInstance().init(context);
            }

            /**
             * 初始化进程管理
             */
            ProcStatsCompat.init();

            // Scalar fields are copied without null checks: with channel left null, apply sets the
            // instance's channel back to null even if setChannel gave it a value earlier.
            ProductPrivacy.getInstance()
                    .setPriority(priority)
                    .setProductName(productName)
                    .setCompanyName(companyName)
                    .setChannel(channel)
                    .setAppId(appId)
                    .setHrefOpener(hrefOpener);

            // Array fields are applied only when set, so an unset array keeps the instance's
            // current list, while a non-null empty array becomes an empty fixed-size list.
            if (extraKeys != null) {
                ProductPrivacy.getInstance().setExtraKeys(extraKeys);
            }

            if (typeIds != null) {
                ProductPrivacy.getInstance().setProductIds(typeIds);
            }

            if (productIds != null) {
                ProductPrivacy.getInstance().setTypeIds(productIds);
            }
        }

        /**
         * Only stored here; it reaches ProductPrivacy.setDebug when apply runs.
         */
        public Configs setDebug2(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Only stored here; apply passes it to ProductPrivacy.init when it is non-null.
         */
        public Configs setContext(Context context) {
            this.context = context;
            return this;
        }
    }
}
