/*
 * Static wrappers that find the Aiolos analysis module in BBAnalysis on each call and forward to
 * it. No module reference is kept here, so a module registered later is used from then on. The
 * eventPot overloads differ: instead of looking the module up, they pass the event to BBAnalysis
 * with a module list that defaults to Aiolos alone. Every other public method does nothing, or
 * returns its fallback, when the lookup gives null.
 */
package com.ralbetec.android.analysis.helper;

import android.content.Context;

import com.ralbetec.android.analysis.BBAnalysis;
import com.ralbetec.android.analysis.interfaces.IBBAiolosAnalysis;
import com.ralbetec.android.analysis.interfaces.IBBAnalysis;
import com.ralbetec.android.analysis.interfaces.IEasyExitCallBack;
import com.ralbetec.android.analysis.mode.AnalysisModuleTypeMode;

import java.util.Map;

/**
 * Aiolos统计的静态入口：交给BBAnalysis中以"analysis_aiolos"注册的模块。
 * 模块未注册时不上报，取值方法返回null（时间戳返回本机时间，推送平台返回0）。
 */
public class AiolosAssistHelper {

    /**
     * The instanceof test covers both cases that yield null: no module registered under the Aiolos
     * value, and a registered module that is not an IBBAiolosAnalysis.
     */
    private static IBBAiolosAnalysis getAiolos() {
        IBBAnalysis analysis = BBAnalysis.getInstance().getModuleInfo(AnalysisModuleTypeMode.AIOLOS.getValue());
        return analysis instanceof IBBAiolosAnalysis ? (IBBAiolosAnalysis) analysis : null;
    }

    /**
     * 未指定模块时只发给Aiolos
     */
    private static AnalysisModuleTypeMode[] target(AnalysisModuleTypeMode... module) {
        // Calling with no modules passes an empty varargs array, which becomes a one-element array
        // holding AIOLOS. Passing any modules replaces that default, so Aiolos is included only
        // when it is among them.
        return module != null && module.length > 0 ? module : new AnalysisModuleTypeMode[]{AnalysisModuleTypeMode.AIOLOS};
    }

    /**
     * Sent through BBAnalysis rather than getAiolos, so whether the event is delivered depends on
     * BBAnalysis, not on the lookup here.
     */
    public static void eventPot(String code, AnalysisModuleTypeMode... module) {
        BBAnalysis.getInstance().eventPot(code, target(module));
    }

    public static void eventPot(String code, String label, AnalysisModuleTypeMode... module) {
        BBAnalysis.getInstance().eventPot(code, label, target(module));
    }

    public static void eventPot(String code, String label, String des, AnalysisModuleTypeMode... module) {
        BBAnalysis.getInstance().eventPot(code, label, des, target(module));
    }

    /**
     * params is handed to BBAnalysis as it is; this class neither copies nor checks it.
     */
    public static void eventPot(String code, Map<String, String> params, AnalysisModuleTypeMode... module) {
        BBAnalysis.getInstance().eventPot(code, params, target(module));
    }

    /**
     * The lifecycle forwards from aftInit to onPause share one pattern: look the module up, then
     * skip silently when it is missing.
     */
    public static void aftInit() {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.aftInit();
        }
    }

    public static void onCreate() {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.onCreate();
        }
    }

    /**
     * onStart and onStop take a page name, and onResume and onPause take a Context; each is
     * forwarded unchanged.
     */
    public static void onStart(String pageName) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.onStart(pageName);
        }
    }

    public static void onStop(String pageName) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.onStop(pageName);
        }
    }

    public static void onResume(Context context) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.onResume(context);
        }
    }

    public static void onPause(Context context) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.onPause(context);
        }
    }

    /**
     * When the module is missing, the exit callback is never invoked, so a caller waiting on it
     * gets no answer.
     */
    public static void exitAiolos(IEasyExitCallBack exitCallback) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.exitAiolos(exitCallback);
        }
    }

    /**
     * enterModule and exitModule are forwarded one at a time and are not paired here, so unmatched
     * calls go unnoticed by this class.
     */
    public static void enterModule(String moduleNameKey) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.enterModule(moduleNameKey);
        }
    }

    public static void exitModule(String moduleNameKey) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.exitModule(moduleNameKey);
        }
    }

    /**
     * The four startTrack overloads differ only in their extras: a second event id, a page role,
     * or a map of extra info, and the map is passed unchanged.
     */
    public static void startTrack(String eventId, String secondEventId) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.startTrack(eventId, secondEventId);
        }
    }

    public static void startTrack(String pageId, String secondEventId, String currentPageRoler) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.startTrack(pageId, secondEventId, currentPageRoler);
        }
    }

    public static void startTrack(String pageId, Map<String, String> extraInfo) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.startTrack(pageId, extraInfo);
        }
    }

    public static void startTrack(String pageId, String secondEventId, Map<String, String> extraInfo) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.startTrack(pageId, secondEventId, extraInfo);
        }
    }

    /**
     * The startEvent and endEvent overloads mirror each other argument for argument; this class
     * keeps no record of started events, so matching them is left to the module.
     */
    public static void startEvent(String eventId) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.startEvent(eventId);
        }
    }

    public static void startEvent(String eventId, String secondEventId) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.startEvent(eventId, secondEventId);
        }
    }

    public static void startEvent(String eventId, String secondEventId, String currentPageRoler) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.startEvent(eventId, secondEventId, currentPageRoler);
        }
    }

    public static void endEvent(String eventId) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.endEvent(eventId);
        }
    }

    public static void endEvent(String eventId, String secondEventId) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.endEvent(eventId, secondEventId);
        }
    }

    public static void endEvent(String eventId, String secondEventId, String currentPageRoler) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.endEvent(eventId, secondEventId, currentPageRoler);
        }
    }

    public static void viewActivating(String clickId) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.viewActivating(clickId);
        }
    }

    public static void viewActivating(String pageId, String currentPageRoler) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.viewActivating(pageId, currentPageRoler);
        }
    }

    public static void calculateEvent(String eventId) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.calculateEvent(eventId);
        }
    }

    public static void calculateEvent(String eventId, String key) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.calculateEvent(eventId, key);
        }
    }

    public static void calculateEvent(String eventId, String key, String keyValue) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.calculateEvent(eventId, key, keyValue);
        }
    }

    /**
     * requestABTest and requestABTestNew return nothing; the getters below take the same name and
     * key pair.
     */
    public static void requestABTest(String abTestName, String key) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.requestABTest(abTestName, key);
        }
    }

    public static void requestABTestNew(String abTestName, String key) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.requestABTestNew(abTestName, key);
        }
    }

    /**
     * Returns null when the module is missing, so callers must handle null as well as whatever the
     * module returns.
     */
    public static String getABTestResult(String abTestName, String key) {
        IBBAiolosAnalysis analysis = getAiolos();
        return analysis != null ? analysis.getABTestResult(abTestName, key) : null;
    }

    public static String getABTestResultNew(String abTestName, String key) {
        IBBAiolosAnalysis analysis = getAiolos();
        return analysis != null ? analysis.getABTestResultNew(abTestName, key) : null;
    }

    /**
     * The setters from setTag to hwPromoteInfo forward their strings unchanged. They are dropped
     * when the module is missing, and nothing is queued for a module registered later.
     */
    public static void setTag(String tagNewKey, String content) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.setTag(tagNewKey, content);
        }
    }

    public static void setCS(String key, String value) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.setCS(key, value);
        }
    }

    public static void setTofKey(String key, String value) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.setTofKey(key, value);
        }
    }

    public static void setGoogleAppInstanceId(String googleAppInstanceId) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.setGoogleAppInstanceId(googleAppInstanceId);
        }
    }

    public static void setOaid(String oaid) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.setOaid(oaid);
        }
    }

    /**
     * Takes the oaid together with its OS value and the Android id, whereas setOaid above sets the
     * oaid alone.
     */
    public static void setMsaData(String oaid, String oaidOs, String androidId) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.setMsaData(oaid, oaidOs, androidId);
        }
    }

    public static void hwPromoteInfo(String ctKey, String ioKey, String iiKey) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.hwPromoteInfo(ctKey, ioKey, iiKey);
        }
    }

    /**
     * Both auth times are longs passed through as given; no unit or range is checked here.
     */
    public static void loginAction(long babyId, String userAccount, int userType, long androidAuthTime, long iosAuthTime) {
        IBBAiolosAnalysis analysis = getAiolos();
        if (analysis != null) {
            analysis.loginAction(babyId, userAccount, userType, androidAuthTime, iosAuthTime);
        }
    }

    /**
     * Each device and user getter from getDeviceInitInfo to getPushToken returns null when the
     * module is missing.
     */
    public static String getDeviceInitInfo() {
        IBBAiolosAnalysis analysis = getAiolos();
        return analysis != null ? analysis.getDeviceInitInfo() : null;
    }

    public static String getDeviceID() {
        IBBAiolosAnalysis analysis = getAiolos();
        return analysis != null ? analysis.getDeviceID() : null;
    }

    public static String getImei() {
        IBBAiolosAnalysis analysis = getAiolos();
        return analysis != null ? analysis.getImei() : null;
    }

    public static String getMac() {
        IBBAiolosAnalysis analysis = getAiolos();
        return analysis != null ? analysis.getMac() : null;
    }

    public static String getAndroidid() {
        IBBAiolosAnalysis analysis = getAiolos();
        return analysis != null ? analysis.getAndroidid() : null;
    }

    public static String getOaid() {
        IBBAiolosAnalysis analysis = getAiolos();
        return analysis != null ? analysis.getOaid() : null;
    }

    public static String getOpenID() {
        IBBAiolosAnalysis analysis = getAiolos();
        return analysis != null ? analysis.getOpenID() : null;
    }

    public static String getDeviceUserType() {
        IBBAiolosAnalysis analysis = getAiolos();
        return analysis != null ? analysis.getDeviceUserType() : null;
    }

    public static String getAppUserType() {
        IBBAiolosAnalysis analysis = getAiolos();
        return analysis != null ? analysis.getAppUserType() : null;
    }

    public static String getPushToken() {
        IBBAiolosAnalysis analysis = getAiolos();
        return analysis != null ? analysis.getPushToken() : null;
    }

    /**
     * Along with the push platform below, this is one of only two getters whose fallback is not
     * null. It falls back to the local clock in milliseconds, so a timestamp is still given
     * without the module.
     */
    public static long getTimeStamp() {
        IBBAiolosAnalysis analysis = getAiolos();
        return analysis != null ? analysis.getTimeStamp() : System.currentTimeMillis();
    }

    /**
     * 0 is the fallback when the module is missing; a module could also return 0, so the two cases
     * look alike to callers.
     */
    public static int getPushTokenPlatform() {
        IBBAiolosAnalysis analysis = getAiolos();
        return analysis != null ? analysis.getPushTokenPlatform() : 0;
    }
}
