/*
 * Defines the ad core's integer error codes, 50000 to 50037, and turns them into readable Chinese
 * messages. Both getErrorMessage overloads go through the private getError switch and put
 * "source:" in front of the result; the one-argument form passes an empty detail string. A few
 * codes splice the caller's detail text into their message. Codes without a case, including
 * MEDIA_ERROR_CODE, yield "unknown", and player errors get their own text from
 * getMediaErrorMessage.
 */
package com.ralbetec.jalnoren.ad.core;

import android.text.TextUtils;

public class CoreErrorCode {
    /**
     * The constants run one after another from 50000, each used as a case label in getError, so
     * two constants with the same value would stop that switch from compiling because case labels
     * must be distinct.
     */
    public static final int adIdOrContainerIsNull = 50000;
    public static final int adIdIsNull = 50001;
    public static final int adNotImplement = 50002;
    public static final int adTypeNotSupport = 50003;
    public static final int showNativeException = 50004;
    public static final int nativeNotFill = 50005;
    public static final int showTimeout = 50006;
    public static final int contextIsNotActivity = 50007;
    public static final int renderFail = 50008;
    public static final int nativeAdIsNull = 50009;
    public static final int renderViewIsNull = 50010;
    public static final int initFail = 50011;
    public static final int nativeElementNotMeet = 50012;
    public static final int containTypeNotMeet = 50013;
    public static final int rootViewWrong = 50014;
    public static final int adIdWrong = 50015;
    public static final int loadTimeout = 50016;
    public static final int notAvailable = 50017;
    public static final int activityIsNull = 50018;
    public static final int containerIsNull = 50019;
    public static final int loadImageFail = 50020;
    public static final int dataIsNull = 50021;
    public static final int initing = 50022;
    public static final int screenOff = 50023;
    public static final int inBackground = 50024;
    public static final int widthOrHeightIsZero = 50025;
    public static final int containerIsNotVisible = 50026;
    public static final int loadManagerIsNull = 50027;
    public static final int activityIsDestroyed = 50028;
    public static final int paramIsNull = 50029;
    public static final int csjVideoIsNull = 50030;
    //api接口确实必要参数
    public static final int apiNoRequiredData = 50031;
    public static final int biddingRequired = 50032; // 广告商竞价类型必须配置成bidding
    public static final int frameAtFirstTimeException = 50033;
    public static final int adObjectIsNull = 50034;
    public static final int requestPriceFail = 50035;
    public static final int requestLoadFail = 50036;
    // 素材播放器出错
    public static final int MEDIA_ERROR_CODE = 50037;

    /**
     * Picks the message with one case per constant. errorMsg is read only by the cases for
     * showNativeException, renderFail, nativeElementNotMeet, initing and activityIsDestroyed;
     * every other case ignores it.
     */
    private static String getError(int result,String errorMsg) {
        String error;
        switch (result) {
            case adIdOrContainerIsNull:
                error = "广告源ID或者容器为空";
                break;
            case adIdIsNull:
                error = "广告源ID为空";
                break;
            case adNotImplement:
                error = "未接入广告";
                break;
            case adTypeNotSupport:
                error = "广告类型不支持";
                break;
            case showNativeException:
                // The detail is appended without a check, so getErrorMessage(showNativeException)
                // ends with the full-width colon and nothing after it.
                error = "自渲染广告展示异常：" + errorMsg;
                break;
            case nativeNotFill:
                error = "自渲染广告元素为空";
                break;
            case showTimeout:
                error = "展示超时";
                break;
            case contextIsNotActivity:
                error = "要求Context为Activity";
                break;
            case renderFail:
                error = "渲染失败";
                // Only renderFail checks the detail before appending it, so
                // getErrorMessage(renderFail) gives "source:渲染失败" with no trailing colon, while a
                // detail of "timeout" gives "source:渲染失败：timeout".
                if (!TextUtils.isEmpty(errorMsg)) {
                    error += "："+errorMsg;
                }
                break;
            case nativeAdIsNull:
                error = "nativeAd是空的";
                break;
            case renderViewIsNull:
                error = "渲染成功但视图为空";
                break;
            case initFail:
                error = "初始化失败";
                break;
            case nativeElementNotMeet:
                error = "自渲染广告元素不满足广告位条件，当前元素：" + errorMsg;
                break;
            case containTypeNotMeet:
                error = "广告SDK中百度banner父容器当前仅支持RelativeLayout、FrameLayout、LinearLayout及其子类，当前容器为";
                break;
            case rootViewWrong:
                error = "自渲染广告布局根视图不是指定的视图类";
                break;
            case adIdWrong:
                error = "adId错误";
                break;
            case loadTimeout:
                error = "加载广告超时";
                break;
            case notAvailable:
                error = "广告过期/无效";
                break;
            case activityIsNull:
                error = "activity为空";
                break;
            case containerIsNull:
                error = "容器为空";
                break;
            case loadImageFail:
                error = "图片加载失败";
                break;
            case dataIsNull:
                error = "showNative时数据为null";
                break;
            case initing:
                error = "初始化进行中:"+errorMsg;
                break;
            case screenOff:
                error = "屏幕暗的";
                break;
            case inBackground:
                error = "应用处于后台状态";
                break;
            case widthOrHeightIsZero:
                error = "长或者宽为0";
                break;
            case containerIsNotVisible:
                error = "广告容器不可见";
                break;
            case loadManagerIsNull:
                error = "loadManager对象为空";
                break;
            case activityIsDestroyed:
                // For example, getErrorMessage(activityIsDestroyed, "MainActivity") returns
                // "source:activity已被销毁, name:MainActivity".
                error = "activity已被销毁, name:"+errorMsg;
                break;
            case paramIsNull:
                error = "自媒体参数为空";
                break;
            case csjVideoIsNull:
                error = "穿山甲竖屏视频返回URL为空，联系穿山甲人员开通";
                break;
            case apiNoRequiredData:
                error = "api接口确实必要参数";
                break;
            case biddingRequired:
                error = "广告商竞价类型必须配置成bidding";
                break;
            case frameAtFirstTimeException:
                error = "获取第一帧失败";
                break;
            case adObjectIsNull:
                error = "广告对象为空";
                break;
            case requestPriceFail:
                error = "询价失败";
                break;
            case requestLoadFail:
                error = "请求load失败";
                break;
            default:
                // Any value without a case lands here, for example 49999 or MEDIA_ERROR_CODE.
                error = "unknown";
        }
        return error;
    }

    /**
     * The message of a player error, with MediaPlayer's what/extra codes.
     */
    public static String getMediaErrorMessage(int what, int extra) {
        // Builds its text from the two ints alone without going through getError; what=1 and
        // extra=2 give "source:播放器错误 what:1 extra:2".
        return "source:播放器错误 what:" + what + " extra:" + extra;
    }

    public static String getErrorMessage(int result) {
        // Passes an empty detail. renderFail skips it, but the other cases that take a detail
        // still concatenate it after their colon.
        return "source:" + getError(result,"");
    }

    public static String getErrorMessage(int result,String errorMsg) {
        // For codes outside the five detail-taking cases, errorMsg is dropped and the result
        // matches the one-argument overload.
        return "source:" + getError(result,errorMsg);
    }

}
