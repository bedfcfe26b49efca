/*
 * Forwards analytics calls (event recording, timed events, tracks, page lifecycle, A/B tests,
 * module and view changes, tags and device identifiers) through one shared instance to the
 * implementation returned by AnalysisHelper.getAiolosAnalysis(). The three recordEvent overloads
 * are the exception: they go to RecordEventManager with a fixed type code of 1. Every other method
 * fetches the implementation on each call. When it is null, the method does nothing or returns a
 * fixed fallback (null, empty string, false or 0), so callers can use this class before an
 * implementation is available. The calculateEvent overloads are not part of the interface and map
 * onto interface methods with a zero interval or count.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.analysis.AnalysisHelper;
import com.ralbetec.jalnoren.analysis.core.RecordEventManager;
import com.ralbetec.jalnoren.analysis.interfaces.IAiolosAnalysis;

import java.util.Map;

/**
 * Holds no reference to the implementation, so each call uses whatever AnalysisHelper returns at
 * that moment.
 */
public class AiolosAnalysisManager implements IAiolosAnalysis {

    /**
     * Assigned once by the static block below during class initialization, so getInstance returns
     * this object after the class has loaded.
     */
    private static AiolosAnalysisManager instance;

    public static AiolosAnalysisManager getInstance() {
        return instance;
    }

    static {
        // Created eagerly during class initialization, which the JVM runs once, so no lazy check
        // or locking is needed.
        instance = new AiolosAnalysisManager();
    }

    //获取分析实现
    private IAiolosAnalysis getAnalysis() {
        // Not cached: each forwarding method calls this twice, once for the null check and once to
        // delegate.
        return AnalysisHelper.getAiolosAnalysis();
    }

    //记录事件
    @Override
    public void recordEvent(String eventId) {
        // Skips getAnalysis and its null check and hands the event to RecordEventManager with type
        // code 1. The two overloads below add a value, or a property and value, with the same
        // code.
        RecordEventManager.getInstance().recordEventType(1, eventId);
    }

    //记录带有eventValue的事件
    @Override
    public void recordEvent(String eventId, String eventValue) {
        RecordEventManager.getInstance().recordEventTypeValue(1, eventId, eventValue);
    }

    //记录带有property及其对应Value的事件
    @Override
    public void recordEvent(String eventId, String property, String eventValue) {
        RecordEventManager.getInstance().recordEventTypeValues(1, eventId, property, eventValue);
    }

    //开启一个事件
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void startEvent(String eventId){
        // A null implementation drops the call silently with nothing queued. The same guard is
        // repeated in every forwarding method below.
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().startEvent(eventId);
    }

    /**
     * Forwards as setReportInterval with interval 0, for example calculateEvent("x") becomes
     * setReportInterval("x", 0). The throws Throwable clause forces Java callers to catch or
     * propagate.
     */
    @IPCAnnotation(instance = "getInstance")
    public void calculateEvent(String eventId) throws Throwable {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().setReportInterval(eventId, 0);
    }

    @Override
    public void setReportInterval(String eventId, int reportInterval) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().setReportInterval(eventId, reportInterval);
    }

    /**
     * The count is passed through unchanged. calculateEvent(eventId, msg) reaches the same
     * delegate method with count 0.
     */
    @Override
    public void sendEventWithCount(String eventId, String msg, int count) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().sendEventWithCount(eventId, msg, count);
    }


    //开始一个带property及其对应value的事件

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void startEvent(String eventId, String propertyName){
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().startEvent(eventId,propertyName);
    }

    /**
     * Forwards as sendEventWithCount with count 0, for example calculateEvent("x", "m") becomes
     * sendEventWithCount("x", "m", 0).
     */
    @IPCAnnotation(instance = "getInstance")
    public void calculateEvent(String eventId, String msg) throws Throwable {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().sendEventWithCount(eventId,msg,0);
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void endEvent(String eventId) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().endEvent(eventId);
    }

    /**
     * endEvent and endEventAction are separate delegate methods, and neither is mapped onto the
     * other here.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void endEventAction(String eventId) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().endEventAction(eventId);
    }


    //开始一个带property及其对应value的事件
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void startEvent(String eventId, String propertyName, String value){
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().startEvent(eventId, propertyName, value);
    }

    /**
     * The tag goes into the propertyName slot and msg into value, so calculateEvent("x", "t", "m")
     * becomes reportEvent("x", "t", "m", 0).
     */
    @IPCAnnotation(instance = "getInstance")
    public void calculateEvent(String eventId, String tag, String msg) throws Throwable {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().reportEvent(eventId, tag, msg, 0);
    }

    @Override
    public void reportEvent(String eventId, String propertyName, String value, int count) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().reportEvent(eventId, propertyName, value, count);
    }


    //结束一个带property及其对应value的事件
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void endEventAction(String eventId, String propertyName) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().endEventAction(eventId, propertyName);
    }


    /**
     * The property and value are forwarded as given. No matching startEvent call is required or
     * checked at this level.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void endEventAction(String eventId, String propertyName, String value) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().endEventAction(eventId, propertyName, value);
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void startTrack(String eventId, String msg) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().startTrack(eventId, msg);
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void startTrack(String eventId, String propertyName, String value) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().startTrack(eventId, propertyName, value);
    }

    /**
     * The map reference is passed on as received, and this method does not copy it.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void startTrack(String eventId, Map<String, String> propMap) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().startTrack(eventId, propMap);
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void startTrack(String eventId, String msg, Map<String, String> propMap) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().startTrack(eventId, msg, propMap);
    }

    /**
     * Each lifecycle hook forwards only the activity name. No order between onCreate, onStart,
     * onResume, onPause and onStop is enforced here.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void onStart(String activityName) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().onStart(activityName);
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void onResume(String activityName) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().onResume(activityName);
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void onStop(String activityName) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().onStop(activityName);
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void onPause(String activityName) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().onPause(activityName);
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void onCreate(String activityName) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().onCreate(activityName);
    }

    @Override
    public void onExit(OnExitListener listener) {
        if (getAnalysis() == null){
            if (listener != null){
                listener.onExit();
            }
            return;
        }
        getAnalysis().onExit(listener);
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void requestABTestNew(String testKey, String testVa) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().requestABTestNew(testKey, testVa);
    }

    /**
     * Returns null rather than any default variant when no implementation exists, so callers must
     * handle null.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getABTestResultNew(String testKey, String testVar) {
        if (getAnalysis() == null){
            return null;
        }
        return getAnalysis().getABTestResultNew(testKey, testVar);
    }

    /**
     * False when no implementation exists, the same answer a caller would act on when no report is
     * needed.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public boolean isABTestNeedReportNew(String testKey, String testVar) {
        if (getAnalysis() == null){
            return false;
        }
        return getAnalysis().isABTestNeedReportNew(testKey, testVar);
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void requestABTest(String testKey, String testVa) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().requestABTest(testKey, testVa);
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getABTestResult(String testKey, String testVar) {
        if (getAnalysis() == null){
            return null;
        }
        return getAnalysis().getABTestResult(testKey, testVar);
    }

    /**
     * Returns 0 when no implementation exists, which a caller cannot tell apart from a real zero
     * timestamp.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public long getTimeStamp() {
        if (getAnalysis() == null){
            return 0;
        }
        return getAnalysis().getTimeStamp();
    }

    /**
     * Returns a null map, not an empty one, when no implementation exists.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public Map<String,String> getAiolosHeader() {
        if (getAnalysis() == null){
            return null;
        }
        return getAnalysis().getAiolosHeader();
    }

    /**
     * This getter and the two device getters below return null without an implementation, unlike
     * the identifier getters further down, which return an empty string.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getAppUserType() {
        if (getAnalysis() == null){
            return null;
        }
        return getAnalysis().getAppUserType();
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getDeviceUserType() {
        if (getAnalysis() == null){
            return null;
        }
        return getAnalysis().getDeviceUserType();
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getDeviceInitInfo() {
        if (getAnalysis() == null){
            return null;
        }
        return getAnalysis().getDeviceInitInfo();
    }

    /**
     * Forwarded only if an implementation exists. Without one, nothing here retries the call
     * later.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void initDevice() {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().initDevice();
    }

    /**
     * enterModule and exitModule forward independently, and no pairing of names is tracked here.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void enterModule(String moduleName) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().enterModule(moduleName);
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void exitModule(String moduleName) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().exitModule(moduleName);
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void setCS(String moduleName, String tabName) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().setCS(moduleName,tabName);
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void viewActivating(String viewName) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().viewActivating(viewName);
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void viewActivating(String viewName, String msg) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().viewActivating(viewName, msg);
    }

    /**
     * The setters from here through setTag pass their arguments unchanged, with no validation or
     * defaulting in this class.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void setGoogleAppInstanceId(String googleAppInstanceId) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().setGoogleAppInstanceId(googleAppInstanceId);
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void setHuaweiPromoteInfo(String channel, String clickTime, String installCompleteTime) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().setHuaweiPromoteInfo(channel, clickTime, installCompleteTime);
    }

    /**
     * The three-argument overload above goes to the delegate's own three-argument method rather
     * than to this one with a default trackId.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void setHuaweiPromoteInfo(String channel, String clickTime, String installCompleteTime, String trackId) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().setHuaweiPromoteInfo(channel, clickTime, installCompleteTime, trackId);
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void setTofKey(String key, String value) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().setTofKey(key, value);
    }

    /**
     * The vipType, startTime and endTime are forwarded without checking their range or that start
     * precedes end.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void loginAction(String accountId, String loginSignature, int vipType, long startTime, long endTime) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().loginAction(accountId, loginSignature, vipType, startTime, endTime);
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void setTag(String key, String value) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().setTag(key, value);
    }

    /**
     * The identifier getters from here to the end return "" instead of null when no implementation
     * exists.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getAndroidid() {
        if (getAnalysis() == null){
            return "";
        }
        return getAnalysis().getAndroidid();
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getOaid() {
        if (getAnalysis() == null){
            return "";
        }
        return getAnalysis().getOaid();
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void setOaid(String oaid) {
        if (getAnalysis() == null){
            return;
        }
        getAnalysis().setOaid(oaid);
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getMac() {
        if (getAnalysis() == null){
            return "";
        }
        return getAnalysis().getMac();
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getImei() {
        if (getAnalysis() == null){
            return "";
        }
        return getAnalysis().getImei();
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getDeviceid() {
        if (getAnalysis() == null){
            return "";
        }
        return getAnalysis().getDeviceid();
    }

    /**
     * Returns "" with no implementation. Otherwise it returns whatever session id the delegate
     * reports.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getCurrentSessionId() {
        if (getAnalysis() == null){
            return "";
        }
        return getAnalysis().getCurrentSessionId();
    }

}
