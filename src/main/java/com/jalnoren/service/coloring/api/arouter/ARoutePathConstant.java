/*
 * Holds the route path strings under which feature modules are looked up, as AccountPao does
 * through ARouteModuleManager.getProvider. Each value is a leading slash, a group segment and a
 * name segment. These are compile-time constants, so callers embed the value and must be rebuilt
 * when one changes. @Keep stops the class from being removed when code is minified.
 */
package com.jalnoren.service.coloring.api.arouter;

import androidx.annotation.Keep;

@Keep
public class ARoutePathConstant {


    /**
     * AccountPao resolves IAccount from this path when GraftColoringPao.isOtherApp() is false.
     */
    public static final String PLUGIN_ACCOUNT = "/Color_Account/Account";
    public static final String PLUGIN_AIOLOS = "/Color_Aiolos/Aiolos";
    public static final String PLUGIN_AD_BASE = "/Color_Ad_Base/AdBaseManager";
    public static final String PLUGIN_AD_UMP = "/Color_Ad_Ump/Ump";
    public static final String PLUGIN_BASE = "/Color_Base/Base";
    public static final String PLUGIN_BUGLY = "/Color_Bugly/Bugly";
    public static final String PLUGIN_COLOR = "/Color_Color/Color";
    public static final String PLUGIN_DEVELOP_KIT = "/Color_Develop_Kit/DevelopKit";
    public static final String PLUGIN_DEVELOP_AIR_TEST = "/Color_Develop_Air_Test/DevelopAirTest";
    public static final String PLUGIN_FIREBASE = "/Color_Firebase/Firebase";
    public static final String PLUGIN_GAMEFIX = "/Color_GameFix/GameFix";
    public static final String PLUGIN_GAME_MUST_PLAY = "/Color_GameMustPlay/GameMustPlay";
    public static final String PLUGIN_GAME_ASSETS = "/Color_GameAssets/GameAssets";
    public static final String PLUGIN_GOOGLE_SUBSCRIBE = "/Color_GoogleSubscribe/Subscribe";
    public static final String PLUGIN_GOOGLEUPDATE = "/Color_GoogleUpdate/GoogleUpdate";
    public static final String PLUGIN_GOOGLEVERIFY = "/Color_GoogleVerify/Verify";
    public static final String PLUGIN_GOOGLE_PAY = "/Color_GooglePay/GooglePay";
    public static final String PLUGIN_GOOGLE_PLAY_GAMES = "/Color_GooglePlayGames/GooglePlayGames";
    public static final String PLUGIN_GOOGLE_RATE = "/Color_GoogleRate/GoogleRate";
    public static final String VERIFY_IMPL = "/Color_verify/VerifyImpl";
    public static final String PLUGIN_HW_PUSH = "/Color_HuaweiPush/HuaweiPush";
    public static final String PLUGIN_MOCK = "/Color_Mock/Mock";
    public static final String PLUGIN_NEW_GAME_POP = "/Color_NewGamePop/NewGamePop";
    public static final String PLUGIN_PLAY_CARD = "/Color_PlayCard/PlayCard";
    public static final String PLUGIN_REST = "/Color_Rest/Rest";
    public static final String PLUGIN_TIMER = "/Color_Timer/Timer";
    public static final String PLUGIN_WORLD = "/Color_World/World";
    public static final String PLUGIN_VIDEO_ONLINE = "/Color_VideoOl/VideoOl";
    public static final String PLUGIN_VIDEO_VIEW = "/Color_VideoView/VideoView";
    public static final String PLUGIN_YOUTUBE_VIDEO = "/Color_YoutubeVideo/YoutubeVideo";
    public static final String PLUGIN_WEB_VIEW = "/Color_WebView/WebView";
    public static final String PLUGIN_WORLD_PARENT_CENTER = "/Color_WorldParentCenter/WorldParentCenter";
    /**
     * AccountPao uses this path instead of PLUGIN_ACCOUNT when GraftColoringPao.isOtherApp() is
     * true. It shares the Color_Graft group segment with PLUGIN_GRAFT_SUBSCRIBE.
     */
    public static final String PLUGIN_GRAFT_ACCOUNT = "/Color_Graft/Account";
    public static final String PLUGIN_GRAFT_SUBSCRIBE = "/Color_Graft/Subscribe";
    /**
     * Its group segment is Color_GraftSample, not Color_Graft, so it does not share a group with
     * the two graft entries above.
     */
    public static final String PLUGIN_GRAFT_SAMPLE = "/Color_GraftSample/GraftSample";

}
