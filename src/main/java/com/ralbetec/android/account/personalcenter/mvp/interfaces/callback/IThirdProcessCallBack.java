package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

import java.util.List;
import java.util.Map;

/**
 * 第三方登录回调
 */
public interface IThirdProcessCallBack extends ICallBack {

    /**
     * 处理结果
     */
    void onThirdProcessResult(int errorCode);

    /**
     * 处理出错
     */
    void onThirdProcessError(int errorCode, String errorMsg);

    /**
     * 返回列表的回调
     */
    void onThirdPartyListLoaded(List map);

    /**
     * 返回Map的回调
     */
    void onThirdPartyMapLoaded(Map result);
}
