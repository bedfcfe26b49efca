package com.ralbetec.android.engine.utils;

import android.text.TextUtils;

import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.engine.interfaces.IParentCheckResult;
import com.ralbetec.android.engine.interfaces.IRouteAnalysis;
import com.ralbetec.android.engine.interfaces.IThenProcess;
import com.ralbetec.android.engine.interfaces.ITurnHandler;
import com.ralbetec.android.engine.processchain.Process;
import com.ralbetec.android.engine.processchain.ProcessChain;
import com.ralbetec.android.protocollibrary.BBProtocolLibraryManager;
import com.ralbetec.android.protocollibrary.IDeeplinkProtocolInterface;
import com.ralbetec.android.protocollibrary.pojo.TurnToInfo;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 负责解析页面元数据
 */
public class PageEngineUtils {

    /**
     * ParentCheckType values passed through unchanged; any other non-empty value is reported as
     * "default".
     */
    private static List<String> parentCheckTypeArgs = Arrays.asList("multiplication");
    /**
     * OpenAnimation values passed through unchanged; any other value, including a null one,
     * becomes "default".
     */
    private static List<String> animationArgs = Arrays.asList("left_right", "right_left", "top_bottom", "bottom_top");
    /**
     * Shared across calls. parseDataCode clears it before each use and hands a copy of it to the
     * RouteInfo branch.
     */
    private static Map<String, String> parseMap = new HashMap<>();
    /**
     * Results of parseProtocolInfo keyed by the raw string; the values are weak, so a collected
     * map is simply parsed again while its key stays in the map.
     */
    private static Map<String, WeakReference<Map<String, String>>> cacheMap = new HashMap<>();
    /**
     * Chain of the latest analysisRouteProtocol call; a new call replaces it, and termination
     * clears it and drops it.
     */
    private static ProcessChain mDialogProcessChain;
    /**
     * Results of parseExposureData keyed by the original string; entries are held strongly and are
     * never removed here.
     */
    private static ConcurrentHashMap<String, Map<String, String>> preParseExposureDataMap = new ConcurrentHashMap<>();

    /**
     * 解析deeplink链接中的路由协议要素样式进行跳转
     *
     * @param routeParams
     * @param routeAnalysis
     */
    public static void analysisRouteProtocol(final Map<String, String> routeParams, final IRouteAnalysis routeAnalysis) {
        // Nothing to route: no chain is built and neither callback of routeAnalysis is called.
        if (routeParams == null || routeParams.isEmpty()) {
            return;
        }
        // Step one is the parent check and step two reports the route. Each step must call
        // proceed() or the chain stops there, so step two waits until the parent check's
        // onSuccess.
        mDialogProcessChain = new ProcessChain().addProcess(new Process() {
            @Override
            public void onStart() {
                if (routeParams.containsKey("ParentCheckType")) {
                    String type = routeParams.get("ParentCheckType");
                    // A ParentCheckType key that is present but empty skips the check.
                    if (TextUtils.isEmpty(type)) {
                        proceed();
                        return;
                    }
                    String address = routeParams.get("ParentCheckTitle");
                    String bundleId = routeParams.get("Client");
                    // Example: "multiplication" stays as it is, while "quiz" becomes "default".
                    type = parentCheckTypeArgs.contains(type) ? type : "default";
                    if (routeAnalysis != null) {
                        // proceed() runs only if the receiver calls onSuccess; until then the
                        // chain stays stored in mDialogProcessChain.
                        routeAnalysis.onParentCheckResult(type, new IParentCheckResult() {
                            @Override
                            public void onSuccess() {
                                proceed();
                            }
                        }, address, bundleId);
                    } else {
                        // Without a listener nobody can confirm the check, so the chain moves on
                        // directly.
                        proceed();
                    }
                } else {
                    proceed();
                }

            }
        }).addProcess(new Process() {
            @Override
            public void onStart() {
                if (routeParams != null) {
                    String action = routeParams.get("action");
                    String animation = "default";
                    if (routeParams.containsKey("OpenAnimation")) {
                        // A present key with an unknown value, such as "fade", falls back to
                        // "default".
                        animation = routeParams.get("OpenAnimation");
                        animation = animationArgs.contains(animation) ? animation : "default";
                    }
                    StringBuilder builder = new StringBuilder();
                    // Joins all other entries as key=value pairs separated by '&', in the map's
                    // iteration order; ParentCheckTitle and Client are kept. Example:
                    // {action=open, OpenAnimation=left_right, id=3} gives action "open", animation
                    // "left_right" and params "id=3".
                    for (Map.Entry<String, String> entry : routeParams.entrySet()) {
                        String key = entry.getKey();
                        // Matching here ignores case, while the get lookups above use the exact
                        // key.
                        if (key.equalsIgnoreCase("action") || key.equalsIgnoreCase("ParentCheckType") ||
                                key.equalsIgnoreCase("OpenAnimation")) {
                            continue;
                        }
                        // Places the separator only between pairs, never before the first one.
                        if (!TextUtils.isEmpty(builder.toString())) {
                            builder.append("&");
                        }
                        builder.append(key).append("=").append(entry.getValue());
                    }
                    if (routeAnalysis != null) {
                        routeAnalysis.onRouteResult(action, animation, TextUtils.isEmpty(builder.toString()) ? "" : builder.toString());
                    }
                }
                // Moves on even without a listener, which ends the chain and triggers termination.
                proceed();
            }
        }).setThenProcess(new IThenProcess() {
            @Override
            public void execute() {
                // Runs after the last step and resets and drops the static chain.
                termination();
            }
        });
        // Runs step one synchronously, so the whole chain completes within this call unless the
        // parent check waits for onSuccess.
        mDialogProcessChain.start();
    }

    /**
     * Dispatches one DataBean to turnHandler; a null bean or an empty data code does nothing.
     * Without a handler, prefixed strings are still routed and UrlInfo still goes to the protocol
     * library, but no callback reaches anyone.
     */
    public static void parseDataCode(DataBean data, ITurnHandler turnHandler) {
        if (data == null || TextUtils.isEmpty(data.getDataCode())) {
            return;
        }
        String dataCode = data.getDataCode();
        String urlInfo = data.getUrlInfo();
        String routerInfo = data.getRouterInfo();
        // urlInfo takes precedence over routerInfo when both carry the prefix; in either case no
        // handler callback runs.
        if(!TextUtils.isEmpty(urlInfo)&&urlInfo.startsWith("jalnoren://")){//兼容旧跳转机制：跳转协议存放于UrlInfo字段下
            new BBRoute("4").route(urlInfo).getResultJson();//使用路由机制，解析babybus的协议
            return;
        } else if (!TextUtils.isEmpty(routerInfo)&&routerInfo.startsWith("jalnoren://")) {  //路由地址存放于RouterInfo下
            new BBRoute("4").route(routerInfo).getResultJson();//使用路由机制，解析babybus的协议
            return;
        }

        // Cleared before any branch, so keys from an earlier call never leak into this call's
        // onDataReceived or RouteInfo copy.
        parseMap.clear();

        if (turnHandler != null) {
            // For UrlInfo, the turn type and the parent-check flag come from TurnToInfo; an empty
            // urlInfo, or one that does not load, reports an empty type and false.
            if (dataCode.equals("UrlInfo")) {
                if (!TextUtils.isEmpty(urlInfo)) {
                    TurnToInfo info = TurnToInfo.loadInfo(urlInfo);
                    if (info != null) {
                        turnHandler.onDataReceived(data, info.type, !TextUtils.isEmpty(info.parentchecktype));
                    } else {
                        turnHandler.onDataReceived(data, "", false);
                    }
                } else {
                    turnHandler.onDataReceived(data, "", false);
                }
            } else if (!TextUtils.isEmpty(routerInfo)) {
                // Entries are copied rather than keeping the returned map, because
                // parseProtocolInfo returns its cached map and clearing parseMap must not empty
                // that cache.
                Map<String, String> params = parseProtocolInfo(routerInfo);
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    parseMap.put(entry.getKey(), entry.getValue());
                }
                // An empty parse, for example routerInfo "abc" with no '=', sends no
                // onDataReceived at all.
                if (parseMap != null && !parseMap.isEmpty()) {
                    turnHandler.onDataReceived(data, "", parseMap.containsKey("ParentCheckType"));
                }
            }
        }

        // Most codes map to a single turnHandler callback, and unknown codes do nothing; only
        // RouteInfo and UrlInfo do more than forward one call.
        switch (dataCode) {
            case "CollectInfo":
                if (turnHandler != null) {
                    turnHandler.onTurnEnd();
                }
                break;
            case "BBMiniProgramCourse":
                if (turnHandler != null) {
                    turnHandler.onDestroy();
                }
                break;
            case "PackageData":
                if (turnHandler != null) {
                    turnHandler.onStop();
                }
                break;
            case "Media_Figure":
                if (turnHandler != null) {
                    turnHandler.onDownloadEnd();
                }
                break;
            case "App_Album":
                if (turnHandler != null) {
                    turnHandler.onTurnCancel();
                }
                break;
            case "MediaInfo":
                if (turnHandler != null) {
                    turnHandler.onPlayStart();
                }
                break;
            case "AppInfo":
                if (turnHandler != null) {
                    turnHandler.onLoadMore();
                }
                break;
            // Both word card codes share onPause.
            case "WordCard_Album":
            case "WordCard":
                if (turnHandler != null) {
                    turnHandler.onPause();
                }
                break;
            case "AppInfoTopic":
                if (turnHandler != null) {
                    turnHandler.onUnsubscribe();
                }
                break;
            case "PackageInfo":
                if (turnHandler != null) {
                    turnHandler.onLoadError();
                }
                break;
            case "AudioInfo":
                if (turnHandler != null) {
                    turnHandler.onInstallEnd();
                }
                break;
            case "BceAppInfo":
                if (turnHandler != null) {
                    turnHandler.onPageShow();
                }
                break;
            // Without a turnHandler, parseMap was never filled, so the copy is empty and
            // analysisRouteProtocol returns at once.
            case "RouteInfo":
                // Passes a copy of the shared parseMap, so a later call that clears and refills it
                // cannot change the parameters of a route still waiting for its parent check.
                analysisRouteProtocol(new HashMap<>(parseMap), new IRouteAnalysis() {
                    @Override
                    public void onRouteResult(String type, String action, String params) {
                        if (turnHandler != null) {
                            turnHandler.onRouteResult(type, action, params);
                        }
                    }

                    @Override
                    public void onParentCheckResult(String type, IParentCheckResult result, String address, String bundleId) {
                        if (turnHandler != null) {
                            turnHandler.onParentCheckResult(type, result, address, bundleId);
                        }
                    }
                });
                break;
            case "MpMiniProgram":
                if (turnHandler != null) {
                    turnHandler.onInstallStart();
                }
                break;
            case "Media_Album_VerticalScreen":
                if (turnHandler != null) {
                    turnHandler.onShowDialog();
                }
                break;
            case "MediaInfo_EnLang":
                if (turnHandler != null) {
                    turnHandler.onSubscribe();
                }
                break;
            case "Media_Album":
                if (turnHandler != null) {
                    turnHandler.onPlayEnd();
                }
                break;
            case "Audio_Album":
                if (turnHandler != null) {
                    turnHandler.onDownloadStart();
                }
                break;
            case "Audio_Album_PictureBook":
                if (turnHandler != null) {
                    turnHandler.onLoadFinish();
                }
                break;
            case "Album_Media_Ref_VerticalScreen":
                if (turnHandler != null) {
                    turnHandler.onLogin();
                }
                break;
            case "WordCard_LearningPackage":
                if (turnHandler != null) {
                    turnHandler.onBackPressed();
                }
                break;
            case "BabyMiniProgram":
                if (turnHandler != null) {
                    turnHandler.onTurnStart();
                }
                break;
            case "Album_Audio_Ref":
                if (turnHandler != null) {
                    turnHandler.onAlbumAudioRef();
                }
                break;
            case "Audio_PictureBook":
                if (turnHandler != null) {
                    turnHandler.onResume();
                }
                break;
            case "Album_Media_Ref":
                if (turnHandler != null) {
                    turnHandler.onLoadStart();
                }
                break;
            case "BabyCoursePackage":
                if (turnHandler != null) {
                    turnHandler.onLogout();
                }
                break;
            case "Media_Album_Ref_VerticalScreen":
                if (turnHandler != null) {
                    turnHandler.onHideDialog();
                }
                break;
            // Skipped when urlInfo is empty; otherwise the protocol library parses it and calls
            // back through the adapter below.
            case "UrlInfo":
                if (!TextUtils.isEmpty(urlInfo)) {

                    // Each callback forwards to turnHandler and is ignored when turnHandler is
                    // null.
                    BBProtocolLibraryManager.analysisUrlAndExecProtocoll(urlInfo, new IDeeplinkProtocolInterface() {
                        @Override
                        public void onAppDownload(String materail, String title, String s1, String url, boolean b, String type) {
                            if (turnHandler != null) {
                                turnHandler.onAppDownload(materail, title, s1, url, b, type);
                            }
                        }
                        @Override
                        public void onJumpUrl(String bundleId, String title, String url) {
                            if (turnHandler != null) {
                                turnHandler.onJumpUrl(bundleId, title, url);
                            }
                        }
                        @Override
                        public void onOpenApplet(String address, String title) {
                            if (turnHandler != null) {
                                turnHandler.onOpenApplet(address, title);
                            }
                        }
                        @Override
                        public void onShare(String s, String s1, String s2, String s3, String s4, String s5, String s6, boolean b) {
                            if (turnHandler != null) {
                                turnHandler.onShare(s, s1, s2, s3, s4, s5, s6, b);
                            }
                        }
                        @Override
                        public void openApp(String materail, String title, String android, String url, String content, String link, String showid, String s1) {
                            if (turnHandler != null) {
                                turnHandler.openApp(materail, title, android, url, content, link, showid, s1);
                            }
                        }
                        @Override
                        public void parentCheck(String type, com.ralbetec.android.protocollibrary.ifs.IParentCheckResult iParentCheckResult, String address, String bundleId) {
                            if (turnHandler != null) {
                                turnHandler.onParentCheckResult(type, new IParentCheckResult() {
                                    @Override
                                    public void onSuccess() {

                                    }
                                }, address, bundleId);
                            } else {
                                iParentCheckResult.onSuccess();
                            }
                        }
                        @Override
                        public void turnToMarket(String bundleId, String packageName) {
                            if (turnHandler != null) {
                                turnHandler.turnToMarket(bundleId, packageName);
                            }
                        }
                        @Override
                        public boolean jumpUrlInterceptor(String bundleId,String title,boolean b,String protocol) {
                            if (turnHandler != null) {
                              return  turnHandler.jumpUrlInterceptor(bundleId, title, b, protocol);
                            }else{
                                return false;
                            }
                        }
                        @Override
                        public void unknowClientProtocol(String protocol) {
                            if (turnHandler != null) {
                                turnHandler.unknowClientProtocol(protocol);
                            }
                        }
                        @Override
                        public void protocolAnalysisError(String errorProtocol) {
                            if (turnHandler != null) {
                                turnHandler.protocolAnalysisError(errorProtocol);
                            }
                        }
                        @Override
                        public void openWebAnalysis(String s) {

                            if (turnHandler != null) {
                                turnHandler.openWebAnalysis(s);
                            }

                        }
                    });
                }
                break;
        }
    }

    public static Map<String, String> parseExposureData(String parseStrInfo) {
        if (!TextUtils.isEmpty(parseStrInfo)) {
            if (parseStrInfo.startsWith("jalnoren://")) {
                return null;
            }
            if (preParseExposureDataMap != null) {
                Map<String, String> map = preParseExposureDataMap.get(parseStrInfo);
                if (map == null) {
                    // 含Client时先去掉"?"再解析，缓存仍以原串为键
                    String protocolInfo = parseStrInfo;
                    // Example: "?Client=app&id=3" is parsed as "Client=app&id=3", giving
                    // {Client=app, id=3}; without the replace, the first key would be "?Client".
                    if (parseStrInfo.contains("Client")) {
                        protocolInfo = parseStrInfo.replace("?", "");
                    }
                    Map<String, String> params = PageEngineUtils.parseProtocolInfo(protocolInfo);
                    preParseExposureDataMap.put(parseStrInfo, params);

                    return params;
                } else {
                    // Repeats the lookup and returns the same map found above.
                    return preParseExposureDataMap.get(parseStrInfo);
                }
            }
        }
        return null;
    }

    /**
     * 解析deeplinkurl协议
     */
    public static Map<String, String> parseProtocolInfo(String ruleUrl) {
        if (!TextUtils.isEmpty(ruleUrl)) {
            if (cacheMap != null) {
                WeakReference<Map<String, String>> weakReference = cacheMap.get(ruleUrl);
                Map<String, String> map = weakReference == null ? null : weakReference.get();
                if (map == null) {
                    String[] array = ruleUrl.split("&");
                    if (array != null) {
                        map = new HashMap<>();
                        for (String str : array) {
                            // Segments that are empty or lack '=' are dropped; for example,
                            // "action=open&&id=3&flag" gives {action=open, id=3}.
                            if (!TextUtils.isEmpty(str) && str.indexOf("=") > -1) {
                                // The -1 limit keeps a trailing empty value, so "id=" maps id to
                                // "" instead of leaving temps with one element; for "a=b=c", only
                                // "b" is kept as the value.
                                String[] temps = str.split("=", -1);
                                // A repeated key keeps its last value.
                                map.put(temps[0], temps[1]);
                            }
                        }
                        // Wrapped weakly so that unused parse results can be collected; a later
                        // call then parses the string again.
                        cacheMap.put(ruleUrl, new WeakReference<>(map));
                    }
                }
                return map;
            }
        }
        return new HashMap<>();
    }

    /**
     * Called as the chain's then-step; reset clears the steps and the then-step before the field
     * is dropped.
     */
    private static void termination() {
        if (mDialogProcessChain != null) {
            mDialogProcessChain.reset();
            mDialogProcessChain = null;
        }
    }

}
