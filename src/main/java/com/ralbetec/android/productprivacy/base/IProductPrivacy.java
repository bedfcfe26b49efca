/*
 * Declares the configuration surface of the privacy component: each setter returns an
 * IProductPrivacy so that calls can be chained, and getters read back the stored values. Beside
 * these, init takes a Context, flushLogs triggers a log push and getStatistic looks up a string by
 * int type.
 */
package com.ralbetec.android.productprivacy.base;

import android.content.Context;

import com.ralbetec.android.productprivacy.base.interfaces.Environment;
import com.ralbetec.android.productprivacy.base.web.IInnerHrefOpener;

/**
 * 基本信息接口
 */
public interface IProductPrivacy {
    IProductPrivacy setAppId(String appId);

    String getAppId();

    /**
     * 环境相关方法
     */
    IProductPrivacy setEnvironment(Environment environment);

    /**
     * 协议优先级
     */
    IProductPrivacy setPriority(int priority);

    String getCompanyName();

    void flushLogs();

    /**
     * In ProductPrivacy the value comes straight from OdsManager.getArticleUrl for the same type.
     */
    String getStatistic(int type);

    IProductPrivacy setHrefOpener(IInnerHrefOpener hrefOpener);

    /**
     * 产品信息相关方法
     */
    IProductPrivacy setChannel(String channel);

    String getProductName();

    boolean isInitialized();

    /**
     * 扩展参数
     */
    IProductPrivacy setExtraKeys(String... keys);

    /**
     * 业务类型
     */
    IProductPrivacy setTypeIds(Integer... typeIds);

    int getPriority();

    String getChannel();

    IProductPrivacy init(Context context);

    IProductPrivacy setCompanyName(String companyName);

    IProductPrivacy setProductIds(Integer... productIds);

    IProductPrivacy setProductName(String productName);

    IProductPrivacy setChannelCode(String channelCode);

    IProductPrivacy setDebug(boolean debug);

}
