package com.ralbetec.android.protocollibrary;

import androidx.annotation.Keep;
import androidx.lifecycle.Lifecycle;

import com.ralbetec.android.protocollibrary.ifs.IParentCheckResult;

@Keep
public interface IDeeplinkProtocolInterface {
    /**
     * 解析失败
     */
    default void protocolAnalysisError(String url) {
    }

    /**
     * 协议解析
     */
    default void openWebAnalysis(String url) {
    }

    /**
     * 未知协议
     */
    default void unknowClientProtocol(String url) {

    }
    /**
     * 通知埋点 ， 首次曝光
     */
    default void exposureAnalysis(String url){
    }

    /**
     * 通知埋点 打开友盟事件接口
     */
    default void umengAnalysis(String id,String key)
    {

    }
    /**
     * 跳转 目标页
     */
    default  void onJumpUrl(String type, String url, String orign) {

    }

    /**
     * 跳转 目标页拦截
     * @return true 已拦截，不再内部打开
     */
    default boolean jumpUrlInterceptor(String title, String url, boolean isNewWindow, String orign) {
        return false;
    }

    /**
     * 执行登录
     */
    default void onLogin() {
    }

    /**
     * 课程包
     */
    default void CoursePackage(boolean isBuy,String packageId,String stageId,boolean isTimeOut){}

    /**
     * 轻课课程包
     */
    default void lightCoursePackage(boolean isBuy,boolean needBuy, String url){}

    /**
     *     分享
     *     image 分享图片
     *     url 分享链接
     *     title 分享标题
     *     describe 分享描述
     *     appletUsername 小程序id
     *     appletPath 小程序path
     */
    default void onShare(String shareType, String image,String url,String title,String describe,String appletUsername,String appletPath,boolean noFixedUrl){
    }

    /**
     *      保存图片
     */
    default void onSaveImage(String image) {
    }

    /**
     * 跳转应用市场
     */
    default void turnToMarket(String packageName,String openId){
    }

    /**
     * 应用下載
     * @param downType 下载类型
     * @param packageName 包名
     * @param url 下载链接
     * @param title 下载弹框提示文字
     */
    default void onAppDownload(String downType, String packageName, String url, String title
            , boolean isConfirm,String openId){

    }

    /**
     * 用户 点击 权益详情
     */
     default  void  openVipDetails(){

     }

    /**
     * 购买权益
     * @param  orderbean  购买权益信息
     */
    default  void buyGoods(String orderbean,String namex, String callbackFun){

    }

    /**
     * 用户 点击 直接 vip 流程
     * @param  packageId 权益包id
     * @param  processId 处理的流程key
     * @param  processObjectId 对应类型id
     * @param  callbackFun  回调方法
     */
    default  void vipPackage(String packageId,String processId,String processObjectId,String namex, String callbackFun){
    }

    /**
     * 登录成功后，后台验证用户信息更新
     */
    default void vipRefresh() {
    }
    /**
     * 生命周期的回调，
     */
    default void lifeCycleCallback(Lifecycle.Event event){

    }

    /**
     * 自动登录
     */
    default void loginAuto() {
    }

    /**
     * 登出账号
     */
    default void logoutAccount() {
    }

    /**
     * 打开小程序
     */
    default void onOpenApplet(String appletUsername,String appletPath) {
    }

    /**
     * 家长验证
     * @param type  验证类型
     * @param callBack 通知业务层 回调方法
     * @param title 授权标题
     * @param client 协议
     */
    void parentCheck(String type, IParentCheckResult callBack,String title,String client);

    /**
     * 开通轻课
     */
    default void openLightCourse() {
    }

    /**
     * 打开App
     *
     * @param type       打开方式
     * @param packageName App 包名
     * @param appKey     微信唤起 key
     * @param secretKey  微信唤起 secret
     * @param scheme     App scheme
     * @param url        跳转链接
     */
    default void openApp(String type, String packageName, String appKey, String secretKey, String scheme, String url,String appName,String title) {

    }
    /**
     * longScreenshot
     */
    default void longScreenshotOperate(String bbApiString, String arg) {

    }
}
