package com.ralbetec.android.engine.interfaces;

import android.util.Patterns;

import com.ralbetec.android.base.BB;
import com.ralbetec.android.base.module.IBrowser;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.engine.bean.DataBean;

/**
 * 跳转处理回调，方法均有默认实现
 */

public interface ITurnHandler {

    /**
     * Every callback here defaults to a no-op, so implementers override only the events they
     * handle.
     */
    default void onTurnStart() {
    }

    default void onTurnEnd() {
    }

    default void onTurnCancel() {
    }


    /**
     * 分享
     *
     * @param shareChannel 分享渠道
     * @param title
     * @param content
     * @param thumbUrl     封面图
     * @param targetUrl    跳转链接
     * @param path         小程序参数
     * @param appId
     * @param isHiddenAvatar 是否隐藏头像
     */
    default void onShare(String shareChannel, String title, String content, String thumbUrl, String targetUrl, String path, String appId, boolean isHiddenAvatar) {
    }


    default void onLoadStart() {
    }

    default void onLoadFinish() {
    }

    default void onLoadError() {
    }

    default void onPageShow() {
    }


    default void onDataReceived(DataBean data, String type, boolean isMain) {
    }

    default void onPlayStart() {
    }

    default void onPlayEnd() {
    }

    default void onDownloadStart() {
    }

    default void onDownloadEnd() {
    }

    default void onInstallStart() {
    }

    default void onInstallEnd() {
    }

    default void onSubscribe() {
    }

    default void onUnsubscribe() {
    }


    default void onLogin() {
    }

    default void onLogout() {
    }

    //下拉刷新
    default void onRefresh() {
    }

    default void onLoadMore() {
    }

    default void onShowDialog() {//展示弹框
    }

    default void onHideDialog() {//隐藏弹框
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }


    /**
     * IRouteAnalysis declares this same default method. A class implementing both interfaces must
     * override it, or it will not compile.
     */
    default void onParentCheckResult(String originUrl, IParentCheckResult result, String routedUrl, String type) {
    }

    /**
     * 协议解析失败；若内容为网页链接且有浏览器模块则用浏览器打开
     */
    default void protocolAnalysisError(String protocol) {
        // matches() requires the whole protocol string to be a web URL. Text that merely contains
        // a URL falls through to the error log.
        if (Patterns.WEB_URL.matcher(protocol).matches()) {
            L.d("ITurnHandler","protocolAnalysisError 链接协议中配置了WEB_URL");
            IBrowser browser = BB.getBrowser();
            // Without a browser module, even a valid web URL is handled like bad data and only
            // logged.
            if (browser!=null){
                browser.open(protocol);
                // Returning here means the error log below is written only when nothing was
                // opened.
                return;
            }
        }
        L.d("ITurnHandler","protocolAnalysisError 链接协议中配置了错误的数据");
    }

    /**
     * This signature is also declared as a default in IRouteAnalysis. A class implementing both
     * interfaces must override it.
     */
    default void onRouteResult(String originUrl, String routedUrl, String type) {
    }

    /**
     * 跳转拦截
     *
     * @param url          跳转链接地址
     * @param type         链接类型
     * @param isUrlDecode  跳转链接是否解码
     * @param callerDomain 跳转链接主域名
     * @return boolean     true=拦截，false=不拦截
     */
    default boolean jumpUrlInterceptor(String url, String type, boolean isUrlDecode, String callerDomain) {
        // The default lets every jump proceed. Return true in an override to intercept it.
        return false;
    }

    default void openWebAnalysis(String targetUrl) {
    }


    /**
     * 跳转链接
     *
     * @param url
     * @param type
     * @param urlDomain
     */
    default void onJumpUrl(String url, String type, String urlDomain) {
    }

    default void onBackPressed() {
    }


    default void turnToMarket(String packageName, String fromPageID) {
    }

    /**
     * 打开应用
     *
     * @param packageName
     * @param openAppId
     * @param scheme
     * @param type
     * @param fromPageId
     * @param appName
     * @param classPath
     * @param appSource
     */
    default void openApp(String packageName, String openAppId, String scheme, String type, String fromPageId, String appName, String classPath, String appSource) {
    }

    /**
     * 应用下载
     *
     * @param downloadUrl
     * @param orignId
     * @param appName
     * @param from
     * @param isPodcast
     * @param packageName
     */
    default void onAppDownload(String downloadUrl, String orignId, String appName, String from, boolean isPodcast, String packageName) {
    }

    default void onOpenApplet(String path, String rawData) {
    }

    default void unknowClientProtocol(String protocol) {
    }

}
