/*
 * Routes video playback requests from a game to the protocol's video route service. It handles
 * album playback, a single video by path, a specified video or music video by appKey and category,
 * and a custom music-video album. startMatchInterface lets the base class run first and then calls
 * one handler by interface name. Each handler reads its parameters through the inherited getters,
 * checks the ones it requires, calls the service, and records success or a parameter error. Two
 * handlers also pass a gameProductInfo string through the inherited parseAndSaveGameProductInfo
 * and can turn a theme JSON object into a VideoThemeBean with GsonUtils.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.ralbetec.android.gameengine.base.GameProductInfoBean;
import com.ralbetec.android.gameengine.base.route.VideoThemeBean;
import com.ralbetec.android.gameprotocol.GameProtocolManager;
import com.ralbetec.android.util.GsonUtils;

import org.json.JSONObject;

public class VideoRouteTable extends BBRouteTable {

    public VideoRouteTable(String interfaceFromGameName) {
        super(interfaceFromGameName);
    }

    /**
     * 播放视频专辑
     */
    private void playVideoAlbum() {
        String albumId = getStringParam("albumId", "");
        int startIndex = getIntegerParam("startIndex", -1);
        // The isEmpty test is needed because TextUtils.isDigitsOnly returns true for an empty
        // string. With albumId "1024" the call goes through, while "12a" or an absent value gives
        // a parameter error. startIndex defaults to -1 when absent.
        if (albumId.isEmpty() || !TextUtils.isDigitsOnly(albumId)) {
            setResult(BBRouteConstant.getRequestParamError("albumId is error"));
            return;
        }
        String gameProductInfoJson = getStringParam("gameProductInfo");
        GameProductInfoBean productInfo = parseAndSaveGameProductInfo(gameProductInfoJson);
        // The theme is optional here, so without a theme object the service receives null.
        // playCustomAlbumMv treats the same case as a parameter error instead.
        VideoThemeBean theme = null;
        JSONObject themeJson = getJSONObjectParam("theme");
        if (themeJson != null) {
            theme = GsonUtils.fromJson(themeJson.toString(), VideoThemeBean.class);
        }
        GameProtocolManager.getInstance().getVideoRouteService().playVideoAlbum(albumId,startIndex, theme, productInfo);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 播放视频
     */
    private void playVideo() {
        // Only videoPath is checked; the button and catalogue paths may be null, and btnStyle
        // defaults to 0.
        String videoPath = getStringParam("videoPath");

        String leftBtnPath = getStringParam("leftBtnPath");
        String rightBtnPath = getStringParam("rightBtnPath");

        int btnStyle = getIntegerParam("btnStyle", 0);
        String pauseBtnPath = getStringParam("pauseBtnPath");
        String cataloguePath = getStringParam("cataloguePath");
        if (TextUtils.isEmpty(videoPath)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        GameProtocolManager.getInstance().getVideoRouteService()
                .playVideo(videoPath, leftBtnPath, rightBtnPath, btnStyle, pauseBtnPath, cataloguePath);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 播放指定视频
     */
    private void playSpecifiedVideo() {
        String appKey = getStringParam("appKey");
        String category = getStringParam("category");

        String leftBtnPath = getStringParam("leftBtnPath");
        String rightBtnPath = getStringParam("rightBtnPath");

        int btnStyle = getIntegerParam("btnStyle", 0);
        String pauseBtnPath = getStringParam("pauseBtnPath");
        String cataloguePath = getStringParam("cataloguePath");
        // Both appKey and category must be non-empty; if either is missing, the service is not
        // called and a parameter error is recorded.
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(category)) {
            GameProtocolManager.getInstance().getVideoRouteService()
                    .playSpecifiedVideo(appKey, category, leftBtnPath, rightBtnPath, btnStyle, pauseBtnPath, cataloguePath);
            setResult(BBRouteConstant.getRequestSuccess());
        } else {
            setResult(BBRouteConstant.getRequestParamError());
        }
    }


    /**
     * 播放指定音乐视频
     */
    private void playSpecifiedMv() {
        String appKey = getStringParam("appKey");
        String category = getStringParam("category");

        //左侧按钮类型
        boolean leftBtnType = getBooleanParam("leftBtnType", false);
        //是否循环播放，默认允许循环
        boolean isCycle = getBooleanParam("isCycle", true);

        // Same rule as playSpecifiedVideo: appKey and category are both required. leftBtnType
        // defaults to false and isCycle to true when absent.
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(category)) {
            GameProtocolManager.getInstance().getVideoRouteService()
                    .playSpecifiedMv(appKey, category, leftBtnType, isCycle);
            setResult(BBRouteConstant.getRequestSuccess());
        } else {
            setResult(BBRouteConstant.getRequestParamError());
        }
    }


    /**
     * 播放自定义Mv专辑
     */
    private void playCustomAlbumMv() {
        // selectVideoId and data are passed on without any check; only the theme decides between
        // success and a parameter error.
        String videoId = getStringParam("selectVideoId");
        boolean isJudgeMembers = getBooleanParam("isJudgeMembers", false);
        String data = getStringParam("data");
        // Product info is parsed before the theme check, so this step runs even when the request
        // ends with the theme error.
        GameProductInfoBean productInfo = parseAndSaveGameProductInfo(getStringParam("gameProductInfo"));
        JSONObject themeJson = getJSONObjectParam("theme");
        if (themeJson != null) {
            VideoThemeBean theme = GsonUtils.fromJson(themeJson.toString(), VideoThemeBean.class);
            GameProtocolManager.getInstance().getVideoRouteService()
                    .playCustomAlbumMv(videoId, isJudgeMembers, theme, productInfo, data);
            setResult(BBRouteConstant.getRequestSuccess());
        } else {
            setResult(BBRouteConstant.getRequestParamError("theme is empty"));
        }
    }


    @Override
    public void startMatchInterface(BBRouteRequest route) {
        super.startMatchInterface(route);
        switch (route.interfaceName) {
            // The game-side name videoAlbum differs from the handler name playVideoAlbum, so
            // callers must send videoAlbum for album playback.
            case "videoAlbum":
                playVideoAlbum();
                break;
            case "playVideo":
                playVideo();
                break;
            case "playSpecifiedVideo":
                playSpecifiedVideo();
                break;
            case "playSpecifiedMv":
                playSpecifiedMv();
                break;
            case "playCustomAlbumMv":
                playCustomAlbumMv();
                break;
            // Unknown names set no result in this class.
            default:
                break;
        }
    }
}
