package com.ralbetec.android.mvp.pageload.state.loadsir.core;

import com.ralbetec.android.mvp.pageload.state.loadsir.callback.Callback;

/**
 * 一个注册目标的状态切换
 */
public class LoadService {
    private final LoadLayout loadLayout;

    LoadService(LoadLayout loadLayout) {
        this.loadLayout = loadLayout;
    }

    public void showSuccess() {
        loadLayout.showContent();
    }

    public void showCallback(Class<? extends Callback> callbackClass) {
        loadLayout.showCallback(callbackClass);
    }

    /**
     * 状态页每次显示前调用 transport
     */
    public LoadService setCallBack(Class<? extends Callback> callbackClass, Transport transport) {
        loadLayout.setTransport(callbackClass, transport);
        return this;
    }

    public LoadLayout getLoadLayout() {
        return loadLayout;
    }
}
