package com.ralbetec.android.gameengine.base.business.ifs;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 对应接口在各个页面的接口
 * 目前仅提供ILoadingViewManager
 */
public interface IViewManager {

    /**
     * 创建loading入口
     */
    ILoadingViewManager createLoadingView(Context context, ViewGroup layout);


}
