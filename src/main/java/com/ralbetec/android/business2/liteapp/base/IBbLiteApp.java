package com.ralbetec.android.business2.liteapp.base;

import android.content.Context;

import com.ralbetec.android.business2.liteapp.base.bean.LiteAppBean;
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppHistory;
import com.ralbetec.android.business2.liteapp.base.callback.OnOpenCallback;
import com.ralbetec.android.business2.liteapp.base.interfaces.IAggApp;
import com.ralbetec.android.business2.liteapp.base.interfaces.IAntiAddiction;
import com.ralbetec.android.business2.liteapp.base.interfaces.IHistoryDBUpdate;
import com.ralbetec.android.business2.liteapp.base.interfaces.IOwnLiteAd;
import com.ralbetec.android.business2.liteapp.base.interfaces.IOwnLiteApp;
import com.ralbetec.android.business2.liteapp.base.interfaces.IPackageAd;
import com.ralbetec.android.business2.liteapp.base.interfaces.IPackageApp;
import com.ralbetec.android.business2.liteapp.base.interfaces.IService;
import com.ralbetec.android.business2.taskchains.ITask;

import java.util.List;

/**
 * 轻应用入口
 */
public interface IBbLiteApp {
    /**
     * 设置应用id
     *
     * @param appkey 应用id
     */
    IBbLiteApp setAppKey(String appkey);

    /**
     * 设置底包接入
     *
     * @param packageApp 底包功能
     */
    IBbLiteApp setPackageApp(IPackageApp packageApp);

    /**
     * 设置广告接入
     *
     * @param packageAd 广告功能
     */
    IBbLiteApp setPackageAd(IPackageAd packageAd);

    /**
     * 注册自研小程序（类型 1）
     */
    IBbLiteApp setOwnLiteApp(IOwnLiteApp ownLiteApp);

    /**
     * 注册自研小程序广告
     */
    IBbLiteApp setOwnLiteAd(IOwnLiteAd ownLiteAd);

    /**
     * 设置 Agg 接入
     *
     * @param aggApp Agg功能
     */
    IBbLiteApp setAggApp(IAggApp aggApp);

    /**
     * 设置防沉迷接入
     *
     * @param antiAddiction 防沉迷
     */
    IBbLiteApp setAntiAddiction(IAntiAddiction antiAddiction);

    /**
     * 设置历史数据库更新器
     *
     * @param historyDBUpdate 历史数据库更新器
     */
    IBbLiteApp setHistoryDbUpdate(IHistoryDBUpdate historyDBUpdate);

    /**
     * 设置是否debug
     *
     * @param debug 是否debug
     */
    IBbLiteApp setDebug(boolean debug);

    /**
     * 设置渠道号
     *
     * @param channel 渠道号
     */
    IBbLiteApp setChannelCode(String channel);

    /**
     * 设置日志是否打印
     *
     * @param enabled 是否打印日志
     */
    IBbLiteApp setLogEnabled(boolean enabled);

    /**
     * 设置异步任务调度器
     *
     * @param task 异步任务调度器
     */
    IBbLiteApp setTask(ITask task);

    /**
     * 初始化工作
     *
     * @param context 上下文
     */
    IBbLiteApp init(Context context);

    /**
     * 释放资源。
     */
    void release();

    /**
     * 打开接口
     *
     * @param context        Context
     * @param liteAppBean    LiteAppBean
     * @param onOpenCallback OnOpenCallback
     */
    void openLiteApp(Context context, LiteAppBean liteAppBean, OnOpenCallback
            onOpenCallback);

    /**
     * 根据类型获取历史记录
     *
     * @param type 历史类型
     */
    List getHistoriesByType(int... type);

    /**
     * 根据原始appId获取轻应用历史数据
     *
     * @param originAppId 轻应用原始appId
     */
    LiteAppHistory getHistory(String originAppId);


    /**
     * 更新轻应用历史数据
     *
     * @param liteApp 轻应用数据
     */
    void updateHistory(LiteAppHistory liteApp);

    /**
     * 根据service name 取service
     */
    IService getService(String text);

    /**
     * 获取 Context 对象
     */
    Context getContext();
}
