package com.ralbetec.android.business2.liteapp.packagegame.callback;

/**
 * RequestEvent, 请求开始, 成功, 失败事件
 */
public interface OnRequestEventListener {
    /**
     * 请求开始
     *
     * @param webviewId 游戏的webviewId
     * @param uri       请求的地址
     * @param method    请求方法
     */
    void onRequestStarted(int webviewId, String uri, String method);

    /**
     * 请求完成
     *
     * @param webviewId 游戏的webviewId
     * @param uri       请求的地址
     * @param method    请求方法
     * @param status    请求响应码
     */
    void onRequestFinished(int webviewId, String uri, String method, long status);

    /**
     * 请求失败
     *
     * @param webviewId 游戏的webviewId
     * @param uri       请求的地址
     * @param method    请求方法
     * @param status    请求响应码
     * @param message   请求响应信息
     */
    void onRequestFailed(int webviewId, String uri, String method, String status, String message);
}
