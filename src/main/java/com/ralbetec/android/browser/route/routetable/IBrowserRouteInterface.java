package com.ralbetec.android.browser.route.routetable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ralbetec.android.browser.route.routetable.pojo.ObjectCategory;
import com.ralbetec.android.browser.route.routetable.pojo.PayChannelBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultActivityInsertConfigBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultHeaderInfoBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultPackageInfoBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultUserInfoBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultUserInfoForWebBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultVipInfoBean;
import com.ralbetec.android.protocollibrary.ifs.IParentCheckResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public interface IBrowserRouteInterface {
    /**
     * This is the overload BusinessRouteTable calls for groupPay. priceNum arrives non-null and
     * the four strings before it non-empty, while callbackFun may be empty.
     */
    void groupPay(String activityID, String isGroup, String groupID, String title, Double priceNum, String params, String callbackFun);

    default void groupPay(String type, String url, String callbackName, String mode, String height) {}

    default int isSupportUnionPay() { return 0; }

    default boolean isMatrixForPay() { return false; }

    /**
     * 展示支付dialog
     * @param channelId 渠道 id
     * @param channelCode 渠道编号
     * @param providerCode 供应商编码
     * @param merchantNo 商户号
     * @param tradeNo 交易号
     * @param amount 支付金额
     * @param originAmount 原价
     * @param goodsName 商品名称
     * @param payType 支付方式
     * @param payGoodsType 商品类型
     * @param restMinute 剩余时间
     * @param callbackName 回调方法
     * @param mode 弹窗模式
     */
    default void showPay(String channelId, String channelCode, String providerCode,
                         String merchantNo, String tradeNo, int amount, int originAmount,
                         String goodsName, int payType,
                         String payGoodsType, int restMinute, String callbackName, int mode, int option) {

    }

    /**
     * 支付
     * @param channelId 渠道id
     * @param channelCode 渠道代码
     * @param providerCode 供应商编码
     * @param merchantNo 商户编码
     * @param tradeNo 交易单号
     * @param payData 支付数据
     * @param payGoodsType 商品类型
     * @param sku 计价单元
     * @param skuType 套餐类型
     * @param goodsId 商品id
     * @param productName 商品名称
     * @param productDesc 商品描述
     * @param callbackName wv回调
     */
    default void nativeInnerPay(String channelId, String channelCode, String providerCode, String merchantNo, String tradeNo, String payData, String payGoodsType,
                           String sku, String skuType, String goodsId, String productName, String productDesc, String callbackName, String params) {}


    /**
     * From BusinessRouteTable, channelCode through payGoodsType arrive non-empty. callbackName may
     * be empty, and params is the raw options string.
     */
    default void nativePay(String channelCode, String providerCode, String merchantNo, String tradeNo, String payData, String payGoodsType,ObjectCategory objectCategory, String callbackName, String params) {}

    /**
     * Abstract six-argument openWebView. The openWebView route uses the four-argument default
     * overload instead, which is empty.
     */
    void openWebView(String url, String title, String isSystemBrowser, String params, String callbackName, String frequency);

    default void openDeepLink(String url, String type) {}

    default void exposureApp(@NonNull String appId) {}

    default void clickApp(@NonNull String appId) {}

    default void openApp(String appId, String params) {}

    /**
     * From BusinessRouteTable the first three ids arrive non-empty, and payChannel is null when
     * the page sent an empty payChannel.
     */
    default void buyVip(String packageId, String processId, String processObjectId, String params, String callbackFun, String detentionTitle, String detentionContent, String detentionBuy, String detentionCancel, List<PayChannelBean.PayChannelItem> payChannel) {}

    default void courseExchange() {}

    boolean isLogin();

    boolean clearUserInfo();

    boolean logout();

    default boolean isVip() { return false; }

    default void share(String title, String desc, String icon, String url, String channel, String shareId, String customParams, String vodPath, String params) {}

    default boolean checkDownloadMarket() { return false; }

    default void refreshUserInfo() {}

    String getAreaInfo();

    RouteResultUserInfoBean getUserInfo();

    default RouteResultUserInfoForWebBean getUserInfoForWeb() { return null; }

    Map<String, String> getBaseHeadInfo(List<String> key);

    default List<PayChannelBean.PayChannelItem> getPaySdk() { return null; }

    void showLogin(int isForce, String callbackName, boolean sever, String source, String channel);

    void parentCheck(String path, String params, IParentCheckResult callback);

    default boolean hasScreenNotch() { return false; }

    default int getScreenNotchSize() { return 0; }

    default void saveImageToAlbum(String imageName) {}

    void toMemberCenter(String moreValue);

    /**
     * An empty or null return reaches the page as "{}".
     */
    String getVipTagInfo();

    /**
     * Optional for implementers. Since the default is null, callers have to handle a null result.
     */
    default RouteResultVipInfoBean getVipInfo(){
        return null;
    }

    /**
     * A null return makes ShopRouteTable reply emptyData instead of JSON.
     */
    RouteResultHeaderInfoBean getHeadInfo();

    default RouteResultPackageInfoBean getPackageInfo(){
        return null;
    }

    default void playAudio(String url, int effectId) {

    }

    default void playAudioEffect(String url) {

    }

    default void stopAudio() {

    }

    default void eventPot(int type, String enName, HashMap<String, String> params) {

    }

    /**
     * 打开小程序
     *
     * @param appId 小程序AppId
     * @param path  打开的页面地址
     */
    default void openMiniProgram(String appId, String path, String moreValue) {

    }

    /**
     * 兑换码兑换成功
     */
    default void redeemCodeSuccess() {

    }

    default void closeWebClick() {

    }

    default void emailbound() {

    }

    /**
     * 打开网页
     */
    default void openWebView(String url, String title, String isSystemBrowser, int type) {

    }

    default void refreshUserInfo(String token,String type) {

    }

    default void immediateUseCoupon() {

    }

    /**
     * 恢复购买
     */
    default void restorePay() {

    }

    /**
     * 是否显示订阅管理入口
     * @return
     */
    default boolean isSubscribeManageShow() {
        return false;
    }

    /**
     * 跳转到订阅与续费管理页面
     */
    default void toSubscribeManage() {

    }

    /**
     * 系统通知是否授权
     * @return
     */
    default boolean areNotificationsEnabled() {
        // Without an override, PushRouteTable reports notifications as disabled.
        return false;
    }

    /**
      * 前往系统通知授权设置页
      */
     default void openPushSetting() {

     }

     default String getUserCenterDomain(){
        return null;
     }

     /**
      * 自动续费订阅优惠状态
      */
    default boolean isSubscribeDiscount(){
        return false;
    }

    /****
     * 获取自动续费订阅状态
     * @return
     */
    default boolean getAutoSubscriptionStatus() { return false; }

    /****
     * 订阅管理页面
     */
    default void toSubscriptionsPage() {}

    /***
     * 优惠券页面
     */
    default void toVoucherListPage() {}

    default void toOrderListPage() {}

    /**
     * 跳转到帮助与反馈界面
     */
    default void toServicePage() {}

    default RouteResultActivityInsertConfigBean getActivityInsertPictureConfig(){
        return null;
    }

    /**
     * 聊天视频播放
     * @param isSave
     * @param index
     */
    default void blessingPlayVideo(int isSave,int index){

    }

    /**
     * 发聊天图片
     * @param type
     * @param select
     * @param callbackName
     * @param count
     * @param selectMode
     * @param url
     */
    default void blessingSelectImg(int type,boolean select,String callbackName,int count,String selectMode,String url){

    }

    /**
     * 发语音聊天，打开麦克风
     * @param type
     * @param callbackName
     */
    default void blessingOpenMicrophonePermission(String type,String callbackName){

    }

    /**
     * 发语音聊天，停止录音
     */
    default void blessingStopRecord(){

    }

    /**
     * 发语音聊天，开始录音
     * @param status
     * @param way
     * @param distinctId
     * @param grade
     */
    default void blessingBeginRecord(int status,int way,String distinctId,String grade){

    }

    /**
     * 聊天-播放任务
     * @param id
     * @param taskId
     * @param weekId
     * @param unitId
     * @param volumeId
     * @param url
     * @param audioType
     * @param distinctId
     * @param type
     */
    default void blessingPlayTask(int id, int taskId, int weekId, int unitId, int volumeId, String url, String audioType, String distinctId, String type){

    }

    /**
     * 获取年龄
     */
    default String getAge(){
        // Returned as is by the getAge route, so the page sees an empty string when this is not
        // overridden.
        return "";
    }

    /**
     * 获取配置
     */
    default String getConfig(){
        return "";
    }

    /**
     * 选择年龄
     */
    default void ageSelect(){

    }

    /**
     * 结果通知
     * @param type
     * @param callBackName
     */
    default void resultNotify(String type, String callBackName){

    }

    /**
     * 显示反馈弹窗
     * @param isService
     * @param feedMsg
     * @param coursePage
     * @param callBack
     * @return
     */
    default boolean showFeedbackDialog(String isService, String feedMsg, String coursePage, String callBack){
        // RefundRouteTable calls this by position with contractCode, contact, the raw options
        // string and the dismiss callback name, so these four parameters receive those values.
        // Without an override the route replies false.
        return false;
    }

    /**
     * 订阅点击
     * @param userId
     * @param callBackName
     */
    default void subsClick(String userId, String callBackName, String  source, String channel){

    }

    /**
     * 打开麦克风权限
     */
    default void openMicrophonePermission(String params, String callbackName){

    }

    /**
     * 开始录音评测
     */
    default void startRecord(String params, String callbackName, String coreType, String refText, long evalTime,
                             String warrantId, int feedback, int typeThres, int attachAudioUrl){

    }

    /**
     * 停止录音评测
     */
    default void stopRecord(){

    }

    default void viewActivating(String type, String value){

    }

}
