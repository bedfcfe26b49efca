/*
 * Connects the app's IAiolosAnalysis calls to AiolosAssistHelper through one shared instance
 * reached by getInstance. Most public methods do no work themselves. Each builds an AspectJ join
 * point from a prebuilt static part, packs its arguments into a closure and hands both to
 * IPCIntercept's around advice. The real work sits in a static *_aroundBody method near the end of
 * the file. Those bodies mostly log, drop empty input, and then call the helper inline or queue
 * the call with KidsThreadUtil.executeOnIpcPool. The AiolosEvent overloads and startTrackMap skip
 * interception but funnel into intercepted overloads, while the static OPEN_ID field holds one
 * business open id shared by all callers.
 */
package com.jalnoren.color.analytics.aiolos;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.utils.ActivityManager;
import com.jalnoren.color.utils.AppUtil;
import com.jalnoren.color.utils.ColoringProjectUtil;
import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.thread.KidsThreadUtil;
import com.jalnoren.service.coloring.api.analysis.interfaces.IAiolosAnalysis;
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.analysis.BBAnalysis;
import com.ralbetec.android.analysis.helper.AiolosAssistHelper;
import com.ralbetec.android.analysis.interfaces.IEasyExitCallBack;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.graft.BBGraftManager;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import timber.log.Timber;

@Keep
public class AiolosAnalysisManager implements IAiolosAnalysis {
    /**
     * Log tag used only for the L.errorFormat calls in the calculateEvent bodies and the
     * three-argument recordEvent body; the other logging here goes through KidsLogUtil with
     * KidsLogTag.ANALYTICS.
     */
    private static final String TAG = "AiolosAnalysis";
    //由setOpenId设置的业务层openId
    private static String OPEN_ID;

    /**
     * One static join point part per intercepted method, paired with its wrapper by the numeric
     * suffix: tjp_0 is startEvent(String) and tjp_46 is the three-argument recordEvent. Each is
     * written once in ajc$preClinit and afterwards only read, every time a wrapper calls
     * Factory.makeJP to describe the current call to the around advice.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_10;
    private static JoinPoint.StaticPart ajc$tjp_11;
    private static JoinPoint.StaticPart ajc$tjp_12;
    private static JoinPoint.StaticPart ajc$tjp_13;
    private static JoinPoint.StaticPart ajc$tjp_14;
    private static JoinPoint.StaticPart ajc$tjp_15;
    private static JoinPoint.StaticPart ajc$tjp_16;
    private static JoinPoint.StaticPart ajc$tjp_17;
    private static JoinPoint.StaticPart ajc$tjp_18;
    private static JoinPoint.StaticPart ajc$tjp_19;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_20;
    private static JoinPoint.StaticPart ajc$tjp_21;
    private static JoinPoint.StaticPart ajc$tjp_22;
    private static JoinPoint.StaticPart ajc$tjp_23;
    private static JoinPoint.StaticPart ajc$tjp_24;
    private static JoinPoint.StaticPart ajc$tjp_25;
    private static JoinPoint.StaticPart ajc$tjp_26;
    private static JoinPoint.StaticPart ajc$tjp_27;
    private static JoinPoint.StaticPart ajc$tjp_28;
    private static JoinPoint.StaticPart ajc$tjp_29;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_30;
    private static JoinPoint.StaticPart ajc$tjp_31;
    private static JoinPoint.StaticPart ajc$tjp_32;
    private static JoinPoint.StaticPart ajc$tjp_33;
    private static JoinPoint.StaticPart ajc$tjp_34;
    private static JoinPoint.StaticPart ajc$tjp_35;
    private static JoinPoint.StaticPart ajc$tjp_36;
    private static JoinPoint.StaticPart ajc$tjp_37;
    private static JoinPoint.StaticPart ajc$tjp_38;
    private static JoinPoint.StaticPart ajc$tjp_39;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_40;
    private static JoinPoint.StaticPart ajc$tjp_41;
    private static JoinPoint.StaticPart ajc$tjp_42;
    private static JoinPoint.StaticPart ajc$tjp_43;
    private static JoinPoint.StaticPart ajc$tjp_44;
    private static JoinPoint.StaticPart ajc$tjp_45;
    private static JoinPoint.StaticPart ajc$tjp_46;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;
    private static JoinPoint.StaticPart ajc$tjp_7;
    private static JoinPoint.StaticPart ajc$tjp_8;
    private static JoinPoint.StaticPart ajc$tjp_9;

    static {
        // Runs ajc$preClinit during class initialization, which finishes before getInstance can
        // return. No wrapper therefore calls Factory.makeJP with an unset static part. Filling the
        // fields any later would leave them null at the first intercepted call.
        ajc$preClinit();
    }

    /**
     * Builds each intercepted method's signature description from plain strings. These are
     * "method-execution" as the join point kind, "1" as the modifier bits (the value of
     * Modifier.PUBLIC), then the name, declaring class, colon-separated parameter types and names,
     * declared exceptions (empty here) and return type. The text does not come from reflection, so
     * renaming a wrapper or changing its parameters means editing its entry here to match.
     */
    private static void ajc$preClinit() {
        // One factory serves every entry; the file name and class passed here become the source
        // location recorded in each static part it makes.
        Factory factory = new Factory("AiolosAnalysisManager.java", AiolosAnalysisManager.class);
        // Example of the pattern: startEvent with one java.lang.String parameter, reported as
        // parameter s, no exceptions, returning void. tjp_1 and tjp_2 reuse the startEvent name
        // and differ only in their parameter lists.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "startEvent", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String", "s", "", "void"), 59);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "startEvent", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String:java.lang.String", "s:s1", "", "void"), 66);
        ajc$tjp_10 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setCS", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String:java.lang.String", "s:s1", "", "void"), 190);
        ajc$tjp_11 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "enterModule", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String", "s", "", "void"), 196);
        ajc$tjp_12 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "exitModule", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String", "s", "", "void"), 202);
        ajc$tjp_13 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "viewActivating", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String", "s", "", "void"), 208);
        ajc$tjp_14 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "viewActivating", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String:java.lang.String", "s:s1", "", "void"), 214);
        ajc$tjp_15 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "initDevice", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager", "",
                "", "", "void"), 220);
        ajc$tjp_16 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setGoogleAppInstanceId",
                "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager", "java.lang.String", "s", "", "void"), 226);
        ajc$tjp_17 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setHuaweiPromoteInfo",
                "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String:java.lang.String:java.lang.String", "channel:clickTime:installCompleteTime", "",
                "void"), 232);
        ajc$tjp_18 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setTofKey", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String:java.lang.String", "key:value", "", "void"), 238);
        // Primitive parameters are written with their Java keywords, int and long. They follow the
        // order in which the loginAction wrapper passes its boxed values: accountId,
        // loginSignature, vipType, startTime, endTime.
        ajc$tjp_19 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "loginAction", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String:java.lang.String:int:long:long", "accountId:loginSignature:vipType:startTime:endTime",
                "", "void"), 249);
        // Assignments follow the textual order of the suffixes (0, 1, 10 to 19, 2, 20 and so on)
        // rather than numeric order. Each statement is independent, so the order has no effect.
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "startEvent", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String:java.lang.String:java.lang.String", "s:s1:s2", "", "void"), 73);
        ajc$tjp_20 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setTag", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String:java.lang.String", "key:value", "", "void"), 263);
        ajc$tjp_21 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAndroidid", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "", "", "", "java.lang.String"), 269);
        ajc$tjp_22 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getOaid", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager", "",
                "", "", "java.lang.String"), 278);
        ajc$tjp_23 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setOaid", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String", "oaid", "", "void"), 284);
        ajc$tjp_24 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getMac", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager", "", "",
                "", "java.lang.String"), 320);
        ajc$tjp_25 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getImei", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager", "",
                "", "", "java.lang.String"), 326);
        ajc$tjp_26 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDeviceid", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "", "", "", "java.lang.String"), 332);
        ajc$tjp_27 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDeviceInitInfo",
                "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager", "", "", "", "java.lang.String"), 338);
        ajc$tjp_28 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAppUserType", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "", "", "", "java.lang.String"), 344);
        ajc$tjp_29 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDeviceUserType",
                "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager", "", "", "", "java.lang.String"), 350);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "endEvent", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String", "s", "", "void"), 80);
        // getAiolosHeader's return type is recorded as the raw java.util.Map, matching the raw Map
        // its body returns. getTimeStamp just below is recorded with the primitive long.
        ajc$tjp_30 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAiolosHeader",
                "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager", "", "", "", "java.util.Map"), 356);
        ajc$tjp_31 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getTimeStamp", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "", "", "", "long"), 362);
        ajc$tjp_32 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "requestABTest", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String:java.lang.String", "testKey:testVa", "", "void"), 368);
        ajc$tjp_33 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getABTestResult",
                "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager", "java.lang.String:java.lang.String",
                "testKey:testVar", "", "java.lang.String"), 374);
        ajc$tjp_34 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "requestABTestNew",
                "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager", "java.lang.String:java.lang.String",
                "testKey:testVa", "", "void"), 380);
        ajc$tjp_35 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getABTestResultNew",
                "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager", "java.lang.String:java.lang.String",
                "testKey:testVar", "", "java.lang.String"), 386);
        ajc$tjp_36 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String", "activityName", "", "void"), 392);
        ajc$tjp_37 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String", "activityName", "", "void"), 398);
        ajc$tjp_38 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onStop", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String", "activityName", "", "void"), 404);
        ajc$tjp_39 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onPause", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String", "activityName", "", "void"), 416);
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "endEvent", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String:java.lang.String", "eventId:tag", "", "void"), 89);
        ajc$tjp_40 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onStart", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String", "activityName", "", "void"), 422);
        // calculateEvent and recordEvent each have three overloads here (tjp_41 to 43 and tjp_44
        // to 46), told apart only by taking one, two or three String parameters.
        ajc$tjp_41 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "calculateEvent", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String", "eventId", "", "void"), 440);
        ajc$tjp_42 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "calculateEvent", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String:java.lang.String", "eventId:msg", "", "void"), 447);
        ajc$tjp_43 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "calculateEvent", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String:java.lang.String:java.lang.String", "eventId:tag:msg", "", "void"), 454);
        ajc$tjp_44 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "recordEvent", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String", "eventId", "", "void"), 461);
        ajc$tjp_45 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "recordEvent", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String:java.lang.String", "eventId:s1", "", "void"), 468);
        ajc$tjp_46 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "recordEvent", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String:java.lang.String:java.lang.String", "s:s1:s2", "", "void"), 475);
        ajc$tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "endEvent", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String:java.lang.String:java.lang.String", "eventId:tag:msg", "", "void"), 98);
        ajc$tjp_6 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "startTrack", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String:java.lang.String", "s:s1", "", "void"), 107);
        ajc$tjp_7 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "startTrack", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String:java.lang.String:java.lang.String", "s:s1:s2", "", "void"), 117);
        ajc$tjp_8 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "startTrack", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String:java.util.Map", "s:map", "", "void"), 131);
        ajc$tjp_9 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "startTrack", "com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager",
                "java.lang.String:java.lang.String:java.util.Map", "s:s1:map", "", "void"), 141);
    }

    //单例管理
    public static AiolosAnalysisManager getInstance() {
        // Returns the one instance built by SingletonHolder. The first call loads the holder class
        // and constructs it; every later call returns that same object.
        return SingletonHolder.instance;
    }

    /**
     * Private, so the holder's field is the only place an instance comes from.
     */
    private AiolosAnalysisManager() {
    }

    /**
     * The JVM initializes this nested class lazily and under its class-initialization lock.
     * Concurrent first calls to getInstance therefore still see exactly one instance, with no
     * explicit synchronization.
     */
    private static class SingletonHolder {
        public static final AiolosAnalysisManager instance = new
                AiolosAnalysisManager();
    }

    /**
     * Stores the business-level id in the static OPEN_ID and does not pass it to the helper. Each
     * call overwrites the previous value, null included.
     */
    @Override
    public void setOpenId(String openId) {
        OPEN_ID = openId;
    }

    /**
     * The helper's exitAiolos runs only when BBAnalysis has module info registered under
     * "analysis_aiolos". Without it, the callback runs at once on the caller's thread. A null
     * action is skipped in that branch but passed to exitAiolos unchanged in the other.
     */
    @Override
    public void onExit(IEasyExitCallBack action) {
        if (BBAnalysis.getInstance().getModuleInfo("analysis_aiolos") == null) {
            if (action != null) {
                action.exitCallBack();
            }
        } else {
            AiolosAssistHelper.exitAiolos(action);
        }
    }

    /**
     * Default exit path. It supplies a callback that, once invoked, waits one second on the main
     * thread. It then exits the graft, ends the process, or leaves everything running.
     */
    @Override
    public void onExit() {
        onExit(new IEasyExitCallBack() {
            // Holds the timer from this callback's latest run. A repeated invocation of the same
            // callback cancels the earlier timer and restarts the one-second wait rather than
            // stacking several exit checks.
            Disposable disposable;

            @Override
            public boolean exitCallBack() {
                Timber.tag("exitCallBack").b("回调");
                KidsLogUtil.log(KidsLogTag.KIS_AD_LOG, "发送广告数据结束");
                // Disposing and clearing first keeps at most one pending timer per callback. For
                // example, two invocations 500 ms apart lead to a single check 1000 ms after the
                // second one.
                if (disposable != null) {
                    disposable.dispose();
                    disposable = null;
                }
                // Observable.timer emits once after 1000 ms. observeOn moves the check to the
                // Android main thread, where the foreground test and finishing activities take
                // place.
                disposable = Observable.timer(1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            // When GraftColoringPao.isOtherApp() is true, only BBGraftManager's
                            // exit is called; the process is not killed and the foreground test is
                            // skipped.
                            if (GraftColoringPao.isOtherApp()){
                                BBGraftManager.getInstance().exit();
                            }else if (!KidsAppUtil.isInForeground()) {
                                // Only when the app is not in the foreground are all activities
                                // finished and the process stopped with status 0. finishAll runs
                                // first, so tracked activities are closed before System.exit.
                                Timber.tag("exitCallBack").b("退出进程");
                                ActivityManager.getInstance().finishAll();
                                System.exit(0);
                            } else {
                                // In the foreground the exit is abandoned and only logged, so a
                                // user who returns within that second keeps the app running.
                                Timber.tag("exitCallBack").b("取消退出进程");
                            }
                        });
                // Always answers false to whoever invokes the callback; by this point the timer
                // has already been scheduled.
                return false;
            }
        });
    }

    /**
     * Forwards the three ids straight to the helper on the caller's thread, with no interception
     * and no null or empty check.
     */
    @Override
    public void setMsaData(String oaid, String vaid, String aaid) {
        AiolosAssistHelper.setMsaData(oaid, vaid, aaid);
    }


    /**
     * Pattern shared by the intercepted methods. The wrapper packs this, the arguments and a join
     * point made from the matching static part into a closure, then runs IPCIntercept's around
     * advice on it. Under AspectJ's closure scheme, the work itself is startEvent_aroundBody0, run
     * when the advice proceeds. The advice may throw any Throwable while this method declares
     * none, so the catch rethrows it unchanged through sneakyThrow.
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void startEvent(String eventId) {
        try {
            // makeJP gets this as both the executing object and the target, with eventId as the
            // sole argument. The closure array holds this, then eventId, then the join point.
            IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure1(new Object[]{this, eventId, Factory.makeJP(ajc$tjp_0, this, this, eventId)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; the throw keyword is only there so the compiler
            // accepts that the method ends here.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Two-argument form of the same pattern, bound to tjp_1, with startEvent_aroundBody2 as its
     * body.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void startEvent(String eventId, String tag) {
        try {
            IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure3(new Object[]{this, eventId, tag, Factory.makeJP(ajc$tjp_1, this, this, eventId, tag)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void startEvent(String eventId, String tag, String msg) {
        try {
            // With three or more arguments, the join point takes them as an Object[], because the
            // direct makeJP overloads accept at most two. The closure array still lists this, the
            // arguments and the join point in that order.
            IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure5(new Object[]{this, eventId, tag, msg, Factory.makeJP(ajc$tjp_2, this, this, new Object[]{eventId, tag, msg})}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * endEvent mirrors startEvent. It uses tjp_3, tjp_4 and tjp_5, and its bodies log and queue
     * the matching helper endEvent overload.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void endEvent(String eventId) {
        try {
            IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure7(new Object[]{this, eventId, Factory.makeJP(ajc$tjp_3, this, this, eventId)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void endEvent(String eventId, String tag) {
        try {
            IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure9(new Object[]{this, eventId, tag, Factory.makeJP(ajc$tjp_4, this, this, eventId, tag)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void endEvent(String eventId, String tag, String msg) {
        try {
            IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure11(new Object[]{this, eventId, tag, msg, Factory.makeJP(ajc$tjp_5, this, this, new Object[]{eventId, tag, msg})}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The startTrack overloads lead to startTrack_aroundBody12, 14, 16 and 18, which drop empty
     * ids, tags or maps before any helper call.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void startTrack(String eventId, String tag) {
        try {
            IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure13(new Object[]{this, eventId, tag, Factory.makeJP(ajc$tjp_6, this, this, eventId, tag)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void startTrack(String eventId, String tag, String index) {
        try {
            IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure15(new Object[]{this, eventId, tag, index, Factory.makeJP(ajc$tjp_7, this, this, new Object[]{eventId, tag, index})}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The map reference goes into both the closure and the join point. The body only checks it for
     * null or emptiness and hands that same reference to the queued helper task.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void startTrack(String eventId, Map<String, String> map) {
        try {
            IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure17(new Object[]{this, eventId, map, Factory.makeJP(ajc$tjp_8, this, this, eventId, map)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void startTrack(String eventId, String tag, Map<String, String> map) {
        try {
            IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure19(new Object[]{this, eventId, tag, map, Factory.makeJP(ajc$tjp_9, this, this, new Object[]{eventId, tag, map})}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }


    /**
     * setCS's body calls the helper inline rather than queuing it, unlike the event methods above.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void setCS(String key, String value) {
        try {
            IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure21(new Object[]{this, key, value, Factory.makeJP(ajc$tjp_10, this, this, key, value)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * enterModule declares throws Throwable, so there is no try and sneakyThrow here. Any
     * Throwable from the advice reaches the caller, who must handle or declare it. exitModule,
     * initDevice and the other methods declaring throws Throwable behave the same way.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void enterModule(String moduleName) throws Throwable {
        IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure23(new Object[]{this, moduleName, Factory.makeJP(ajc$tjp_11, this, this, moduleName)}).linkClosureAndJoinPoint(69648));
    }


    @IPCAnnotation(instance = "getInstance")
    @Override
    public void exitModule(String moduleName) throws Throwable {
        IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure25(new Object[]{this, moduleName, Factory.makeJP(ajc$tjp_12, this, this, moduleName)}).linkClosureAndJoinPoint(69648));
    }


    @IPCAnnotation(instance = "getInstance")
    @Override
    public void viewActivating(String viewName) {
        try {
            IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure27(new Object[]{this, viewName, Factory.makeJP(ajc$tjp_13, this, this, viewName)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }


    @IPCAnnotation(instance = "getInstance")
    @Override
    public void viewActivating(String controllerName, String viewName) {
        try {
            IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure29(new Object[]{this, controllerName, viewName, Factory.makeJP(ajc$tjp_14, this, this, controllerName, viewName)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Captures only this and the join point; the body calls the helper's aftInit inline.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void initDevice() throws Throwable {
        IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure31(new Object[]{this, Factory.makeJP(ajc$tjp_15, this, this)}).linkClosureAndJoinPoint(69648));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void setGoogleAppInstanceId(String googleAppInstanceId) throws Throwable {
        IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure33(new Object[]{this, googleAppInstanceId, Factory.makeJP(ajc$tjp_16, this, this, googleAppInstanceId)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Three strings go into an Object[] join point; the body passes them to the helper's
     * hwPromoteInfo in the same order.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void setHuaweiPromoteInfo(String channel, String clickTime, String installCompleteTime) throws Throwable {
        IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure35(new Object[]{this, channel, clickTime, installCompleteTime, Factory.makeJP(ajc$tjp_17, this, this, new Object[]{channel, clickTime, installCompleteTime})}).linkClosureAndJoinPoint(69648));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void setTofKey(String key, String value) throws Throwable {
        IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure37(new Object[]{this, key, value, Factory.makeJP(ajc$tjp_18, this, this, key, value)}).linkClosureAndJoinPoint(69648));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void loginAction(String accountId, String loginSignature, int vipType, long startTime, long endTime) throws Throwable {
        // vipType, startTime and endTime are boxed with Conversions.intObject and longObject
        // twice: once for the closure array and once for the join point arguments. accountId is
        // still a String here and is parsed only in the body.
        IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure39(new Object[]{this, accountId, loginSignature, Conversions.intObject(vipType), Conversions.longObject(startTime), Conversions.longObject(endTime), Factory.makeJP(ajc$tjp_19, this, this, new Object[]{accountId, loginSignature, Conversions.intObject(vipType), Conversions.longObject(startTime), Conversions.longObject(endTime)})}).linkClosureAndJoinPoint(69648));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void setTag(String key, String value) throws Throwable {
        IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure41(new Object[]{this, key, value, Factory.makeJP(ajc$tjp_20, this, this, key, value)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Value-returning wrappers cast the advice's Object result to the declared type. A result of
     * another type would surface here as a ClassCastException.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getAndroidid() throws Throwable {
        return (String) IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure43(new Object[]{this, Factory.makeJP(ajc$tjp_21, this, this)}).linkClosureAndJoinPoint(69648));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getOaid() throws Throwable {
        return (String) IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure45(new Object[]{this, Factory.makeJP(ajc$tjp_22, this, this)}).linkClosureAndJoinPoint(69648));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void setOaid(String oaid) throws Throwable {
        IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure47(new Object[]{this, oaid, Factory.makeJP(ajc$tjp_23, this, this, oaid)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Not intercepted: answers an empty string at once without consulting the helper, as getAaid
     * and getSerial below also do.
     */
    @Override
    public String getVaid() {
        //这个肯定为空
        return "";
    }

    @Override
    public String getAaid() {
        //这个肯定为空
        return "";
    }

    @Override
    public String getSerial() {
        //这个肯定为空
        return "";
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getMac() throws Throwable {
        return (String) IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure49(new Object[]{this, Factory.makeJP(ajc$tjp_24, this, this)}).linkClosureAndJoinPoint(69648));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getImei() throws Throwable {
        return (String) IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure51(new Object[]{this, Factory.makeJP(ajc$tjp_25, this, this)}).linkClosureAndJoinPoint(69648));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getDeviceid() throws Throwable {
        return (String) IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure53(new Object[]{this, Factory.makeJP(ajc$tjp_26, this, this)}).linkClosureAndJoinPoint(69648));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getDeviceInitInfo() throws Throwable {
        return (String) IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure55(new Object[]{this, Factory.makeJP(ajc$tjp_27, this, this)}).linkClosureAndJoinPoint(69648));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getAppUserType() throws Throwable {
        return (String) IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure57(new Object[]{this, Factory.makeJP(ajc$tjp_28, this, this)}).linkClosureAndJoinPoint(69648));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getDeviceUserType() throws Throwable {
        return (String) IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure59(new Object[]{this, Factory.makeJP(ajc$tjp_29, this, this)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * The advice result is cast to the raw Map and returned unchecked as Map<String, String>.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public Map<String, String> getAiolosHeader() throws Throwable {
        return (Map) IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure61(new Object[]{this, Factory.makeJP(ajc$tjp_30, this, this)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Conversions.longValue turns the boxed advice result back into the primitive long the method
     * declares.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public long getTimeStamp() throws Throwable {
        return Conversions.longValue(IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure63(new Object[]{this, Factory.makeJP(ajc$tjp_31, this, this)}).linkClosureAndJoinPoint(69648)));
    }

    /**
     * The AB test bodies call the helper inline, so getABTestResult and getABTestResultNew hand
     * the helper's answer back within the same call.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void requestABTest(String testKey, String testVa) throws Throwable {
        IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure65(new Object[]{this, testKey, testVa, Factory.makeJP(ajc$tjp_32, this, this, testKey, testVa)}).linkClosureAndJoinPoint(69648));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getABTestResult(String testKey, String testVar) throws Throwable {
        return (String) IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure67(new Object[]{this, testKey, testVar, Factory.makeJP(ajc$tjp_33, this, this, testKey, testVar)}).linkClosureAndJoinPoint(69648));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void requestABTestNew(String testKey, String testVa) throws Throwable {
        IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure69(new Object[]{this, testKey, testVa, Factory.makeJP(ajc$tjp_34, this, this, testKey, testVa)}).linkClosureAndJoinPoint(69648));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getABTestResultNew(String testKey, String testVar) throws Throwable {
        return (String) IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure71(new Object[]{this, testKey, testVar, Factory.makeJP(ajc$tjp_35, this, this, testKey, testVar)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Each lifecycle body queues one helper call on the pool. onCreate's body calls the helper's
     * onCreate with no argument.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void onCreate(String activityName) {
        try {
            IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure73(new Object[]{this, activityName, Factory.makeJP(ajc$tjp_36, this, this, activityName)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * activityName goes into the join point, but the body calls the helper's onResume with null;
     * onPause does the same.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void onResume(String activityName) {
        try {
            IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure75(new Object[]{this, activityName, Factory.makeJP(ajc$tjp_37, this, this, activityName)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Its body, onStop_aroundBody76, is the only lifecycle body that catches OutOfMemoryError.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void onStop(String activityName) {
        try {
            IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure77(new Object[]{this, activityName, Factory.makeJP(ajc$tjp_38, this, this, activityName)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void onPause(String activityName) {
        try {
            IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure79(new Object[]{this, activityName, Factory.makeJP(ajc$tjp_39, this, this, activityName)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Paired with tjp_40 and onStart_aroundBody80, which forwards activityName to the helper
     * unchanged.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void onStart(String activityName) {
        try {
            IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure81(new Object[]{this, activityName, Factory.makeJP(ajc$tjp_40, this, this, activityName)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The calculateEvent overloads declare throws Throwable. Their bodies pass TAG and their
     * arguments to L.errorFormat, then queue the helper's calculateEvent.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void calculateEvent(String eventId) throws Throwable {
        IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure83(new Object[]{this, eventId, Factory.makeJP(ajc$tjp_41, this, this, eventId)}).linkClosureAndJoinPoint(69648));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void calculateEvent(String eventId, String msg) throws Throwable {
        IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure85(new Object[]{this, eventId, msg, Factory.makeJP(ajc$tjp_42, this, this, eventId, msg)}).linkClosureAndJoinPoint(69648));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void calculateEvent(String eventId, String tag, String msg) throws Throwable {
        IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure87(new Object[]{this, eventId, tag, msg, Factory.makeJP(ajc$tjp_43, this, this, new Object[]{eventId, tag, msg})}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Each recordEvent overload leads to the helper's eventPot, and the AiolosEvent overloads
     * further down funnel into these three.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void recordEvent(String eventId) {
        try {
            IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure89(new Object[]{this, eventId, Factory.makeJP(ajc$tjp_44, this, this, eventId)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void recordEvent(String eventId, String param2) {
        try {
            IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure91(new Object[]{this, eventId, param2, Factory.makeJP(ajc$tjp_45, this, this, eventId, param2)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void recordEvent(String eventId, String tag, String msg) {
        try {
            IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure93(new Object[]{this, eventId, tag, msg, Factory.makeJP(ajc$tjp_46, this, this, new Object[]{eventId, tag, msg})}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Logs the event's name and code, then records only the code through recordEvent(String), so
     * the call still passes through interception. event must not be null, since getEventName is
     * called on it first.
     */
    @Override
    public void recordEvent(AiolosEvent event) {
        KidsLogUtil.logFormat(KidsLogTag.ANALYTICS, "【经分统计】aiolosEvent={eventName=%s;eventCode=%s}", event.getEventName(), event.getEventCode());
        recordEvent(event.getEventCode());
    }

    /**
     * Same as above, with param2 forwarded as the second argument of recordEvent(String, String).
     */
    @Override
    public void recordEvent(AiolosEvent event, String param2) {
        KidsLogUtil.logFormat(KidsLogTag.ANALYTICS, "【经分统计】aiolosEvent={eventName=%s;eventCode=%s;参数=%s}", event.getEventName(), event.getEventCode(), param2);
        recordEvent(event.getEventCode(), param2);
    }

    /**
     * param1 and param2 become the tag and msg of the three-argument recordEvent, which passes
     * them to the helper's eventPot in that order.
     */
    @Override
    public void recordEvent(AiolosEvent event, String param1, String param2) {
        KidsLogUtil.logFormat(KidsLogTag.ANALYTICS, "【经分统计】aiolosEvent={eventName=%s;eventCode=%s;1级参数=%s;2级参数=%s}", event.getEventName(), event.getEventCode(), param1, param2);
        recordEvent(event.getEventCode(), param1, param2);
    }

    /**
     * 业务层
     *
     * @return 通过setOpenId设置的openId
     */
    @Override
    public String getBusinessOpenID() {
        // Null until the first setOpenId call; the helper is never asked for this value.
        return OPEN_ID;
    }

    /**
     * 业务层
     *
     * @return 返回AIOLOS的openId
     */
    @Override
    public String getAioOpenId() {
        // Fetched from the helper on every call. setOpenId does not pass its value to the helper,
        // so the two ids are kept apart.
        return AiolosAssistHelper.getOpenID();
    }


    /**
     * 业务层
     *
     * @param json 列表数据的json
     */
    public void startTrackMap(String eventId, String tag,final String json) {
        // Nothing happens if eventId, tag or json is null or empty. Parsing runs inside an
        // executeOnIpcPool task, not on the caller's thread, and startTrack then queues its own
        // helper task. Example: json "{}" gives an empty map, which startTrack_aroundBody18 drops
        // before setOppoZmt. A null map would be dropped by the same check.
        if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(json)) {
            KidsThreadUtil.executeOnIpcPool(() -> {
                // The anonymous TypeToken subclass keeps the generic type Map<String, String>
                // available at runtime, so Gson is told the full target type rather than a raw
                // Map.
                Map<String,String> map= GsonUtils.fromJson(json,new TypeToken<Map<String,String>>(){}.getType());
                startTrack(eventId,tag,map);
                });
        }
    }

    /**
     * Version without a tag: only eventId and json must be non-empty. The parsed map goes to
     * startTrack(eventId, map), whose body rejects a null or empty map.
     */
    public void startTrackMap(String eventId,final String json) {
        if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(json)) {
            KidsThreadUtil.executeOnIpcPool(() -> {
                Map<String,String> map= GsonUtils.fromJson(json,new TypeToken<Map<String,String>>(){}.getType());
                startTrack(eventId,map);
            });
        }
    }

    //-------------------------  Aop --------------------------------------------//
    static final void startEvent_aroundBody0(AiolosAnalysisManager manager, String eventId, JoinPoint point) {
        // Body of startEvent(String). It logs the id, then hands the helper call to
        // executeOnIpcPool instead of making it inline. Unlike the startTrack bodies, it makes no
        // empty-id check.
        KidsLogUtil.logFormat(KidsLogTag.ANALYTICS, "【经分】startEvent eventId=%s", eventId);
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAssistHelper.startEvent(eventId));
    }

    /**
     * tag appears in the log as param1; the lambda captures it and eventId unchanged.
     */
    static final void startEvent_aroundBody2(AiolosAnalysisManager manager, final String eventId, final String tag, JoinPoint point) {
        KidsLogUtil.logFormat(KidsLogTag.ANALYTICS, "【经分】startEvent eventId=%s param1=%s", eventId, tag);
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAssistHelper.startEvent(eventId, tag));
    }

    static final void startEvent_aroundBody4(AiolosAnalysisManager manager, final String eventId, final String tag, final String msg, JoinPoint point) {
        KidsLogUtil.logFormat(KidsLogTag.ANALYTICS, "【经分】startEvent eventId=%s param1=%s param2=%s", eventId, tag, msg);
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAssistHelper.startEvent(eventId, tag, msg));
    }

    /**
     * The endEvent bodies follow the startEvent bodies step for step, calling the helper's
     * endEvent overload with the same arguments.
     */
    static final void endEvent_aroundBody6(AiolosAnalysisManager manager, String eventId, JoinPoint point) {
        KidsLogUtil.logFormat(KidsLogTag.ANALYTICS, "【经分】endEvent eventId=%s", eventId);
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAssistHelper.endEvent(eventId));
    }

    static final void endEvent_aroundBody8(AiolosAnalysisManager manager, String eventId, String tag, JoinPoint point) {
        KidsLogUtil.logFormat(KidsLogTag.ANALYTICS, "【经分】endEvent eventId=%s param1=%s", eventId, tag);
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAssistHelper.endEvent(eventId, tag));

    }

    static final void endEvent_aroundBody10(AiolosAnalysisManager manager, String eventId, String tag, String msg, JoinPoint point) {
        KidsLogUtil.logFormat(KidsLogTag.ANALYTICS, "【经分】endEvent eventId=%s param1=%s param2=%s", eventId, tag, msg);
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAssistHelper.endEvent(eventId, tag, msg));
    }

    /**
     * eventId and tag must both be non-empty, or the call ends before setOppoZmt or the helper
     * runs. setOppoZmt runs on whatever thread executes this body, before the helper call is
     * queued.
     */
    static final void startTrack_aroundBody12(AiolosAnalysisManager manager, String eventId, String tag, JoinPoint point) {
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(tag)) {
            return;
        }
        setOppoZmt(eventId);
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAssistHelper.startTrack(eventId, tag));
    }

    /**
     * An empty or null index falls back to the manager's two-argument startTrack, which passes
     * through interception a second time. Example: startTrack("e1", "t1", "") behaves like
     * startTrack("e1", "t1"). With index "2", the id and tag checks below decide instead.
     */
    static final void startTrack_aroundBody14(AiolosAnalysisManager manager, String eventId, String tag, String index, JoinPoint point) {
        if (TextUtils.isEmpty(index)) {
            manager.startTrack(eventId, tag);
            return;
        }

        // Checked only after the index test. An empty eventId or tag with a non-empty index is
        // dropped here; with an empty index, the two-argument body drops it.
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(tag)) {
            return;
        }
        setOppoZmt(eventId);
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAssistHelper.startTrack(eventId, tag, index));
    }

    /**
     * Drops an empty eventId and a null or empty map. A non-empty map reaches the helper as the
     * same reference, so changes the caller makes before the queued task runs are visible to the
     * helper.
     */
    static final void startTrack_aroundBody16(AiolosAnalysisManager manager, String eventId, Map<String, String> map, JoinPoint point) {
        if (TextUtils.isEmpty(eventId) || map == null || map.isEmpty()) {
            return;
        }
        setOppoZmt(eventId);
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAssistHelper.startTrack(eventId, map));
    }

    /**
     * Requires eventId, tag and a non-empty map. startTrackMap(eventId, tag, json) reaches this
     * body through startTrack.
     */
    static final void startTrack_aroundBody18(AiolosAnalysisManager manager, String eventId, String tag, Map<String, String> map, JoinPoint point) {
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(tag) || map == null || map.isEmpty()) {
            return;
        }
        setOppoZmt(eventId);
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAssistHelper.startTrack(eventId, tag, map));
    }

    /**
     * Runs inline on the thread executing the body. setCS, enterModule and exitModule make no pool
     * hand-off and no empty check.
     */
    static final void setCS_aroundBody20(AiolosAnalysisManager manager, String key, String value, JoinPoint point) {
        AiolosAssistHelper.setCS(key, value);
    }

    static final void enterModule_aroundBody22(AiolosAnalysisManager manager, String moduleName, JoinPoint point) {
        AiolosAssistHelper.enterModule(moduleName);
    }

    static final void exitModule_aroundBody24(AiolosAnalysisManager manager, String moduleName, JoinPoint point) {
        AiolosAssistHelper.exitModule(moduleName);
    }

    /**
     * The viewActivating bodies queue the helper call with the names as given, null or empty
     * included.
     */
    static final void viewActivating_aroundBody26(AiolosAnalysisManager manager, String viewName, JoinPoint point) {
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAssistHelper.viewActivating(viewName));
    }

    static final void viewActivating_aroundBody28(AiolosAnalysisManager manager, String controllerName, String viewName, JoinPoint point) {
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAssistHelper.viewActivating(controllerName, viewName));
    }

    /**
     * initDevice maps to the helper's aftInit, run inline.
     */
    static final void initDevice_aroundBody30(AiolosAnalysisManager manager, JoinPoint point) {
        AiolosAssistHelper.aftInit();
    }

    static final void setGoogleAppInstanceId_aroundBody32(AiolosAnalysisManager manager, String googleAppInstanceId, JoinPoint point) {
        AiolosAssistHelper.setGoogleAppInstanceId(googleAppInstanceId);
    }

    /**
     * Stores the whole event id as the channel id when two conditions hold. The project channel
     * code must equal "A016" exactly, and the id, upper-cased, must contain "ZMT". Example: with
     * that channel, "home_zmt_01" becomes "HOME_ZMT_01" and matches, so AppUtil's channel id is
     * set to "home_zmt_01"; "home_01" leaves it untouched.
     */
    private static void setOppoZmt(String event) {
        //渠道为A016且事件id包含ZMT时，记录渠道id
        if (TextUtils.equals("A016", ProjectHelper.getChannelCode()) && !TextUtils.isEmpty(event) && event.toUpperCase().contains("ZMT")) {
            // Each later matching startTrack call overwrites the channel id stored by an earlier
            // one.
            AppUtil.getInstance().setChannelId(event);
        }
    }

    /**
     * Passes the three strings to the helper's hwPromoteInfo inline, in the same order.
     */
    static final void setHuaweiPromoteInfo_aroundBody34(AiolosAnalysisManager manager, String channel, String clickTime, String installCompleteTime, JoinPoint point) {
        AiolosAssistHelper.hwPromoteInfo(channel, clickTime, installCompleteTime);
    }

    /**
     * setTofKey is forwarded inline, with no check on key or value.
     */
    static final void setTofKey_aroundBody36(AiolosAnalysisManager manager, String key, String value, JoinPoint point) {
        AiolosAssistHelper.setTofKey(key, value);
    }

    /**
     * Converts the string account id to a long before logging in. Null or empty stays 0. Text that
     * Long.parseLong rejects, such as "abc" or "9223372036854775808" (one above Long.MAX_VALUE),
     * is logged and also leaves 0. "12345" becomes 12345. The helper's loginAction is called
     * inline in every case.
     */
    static final void loginAction_aroundBody38(AiolosAnalysisManager manager, String accountId, String loginSignature, int vipType, long startTime, long endTime, JoinPoint point) {
        long longAccountId = 0L;
        try {
            if (!TextUtils.isEmpty(accountId)) {
                longAccountId = Long.parseLong(accountId);
            }
        } catch (Exception e) {
            KidsLogUtil.printException(e);
        }
        AiolosAssistHelper.loginAction(longAccountId, loginSignature, vipType, startTime, endTime);
    }

    /**
     * setTag is queued on the pool, so the tag may reach the helper after this call returns.
     */
    static final void setTag_aroundBody40(AiolosAnalysisManager manager, String key, String value, JoinPoint point) {
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAssistHelper.setTag(key, value));
    }

    /**
     * For a special channel, returns an empty string without asking the helper; otherwise returns
     * the helper's value.
     */
    static final String getAndroidid_aroundBody42(AiolosAnalysisManager manager, JoinPoint point) {
        if (ColoringProjectUtil.isSpecialChannel()) {
            return "";
        }
        return AiolosAssistHelper.getAndroidid();
    }

    /**
     * getOaid and the other plain getters below return the helper's value inline. getDeviceid
     * calls the helper's getDeviceID.
     */
    static final String getOaid_aroundBody44(AiolosAnalysisManager manager, JoinPoint point) {
        return AiolosAssistHelper.getOaid();
    }

    /**
     * setOaid is forwarded inline; getOaid reads from the helper and not from anything stored
     * here.
     */
    static final void setOaid_aroundBody46(AiolosAnalysisManager manager, String oaid, JoinPoint point) {
        AiolosAssistHelper.setOaid(oaid);
    }

    static final String getMac_aroundBody48(AiolosAnalysisManager manager, JoinPoint point) {
        return AiolosAssistHelper.getMac();
    }

    static final String getImei_aroundBody50(AiolosAnalysisManager manager, JoinPoint point) {
        return AiolosAssistHelper.getImei();
    }

    static final String getDeviceid_aroundBody52(AiolosAnalysisManager manager, JoinPoint point) {
        return AiolosAssistHelper.getDeviceID();
    }

    static final String getDeviceInitInfo_aroundBody54(AiolosAnalysisManager manager, JoinPoint point) {
        return AiolosAssistHelper.getDeviceInitInfo();
    }

    static final String getAppUserType_aroundBody56(AiolosAnalysisManager manager, JoinPoint point) {
        return AiolosAssistHelper.getAppUserType();
    }

    static final String getDeviceUserType_aroundBody58(AiolosAnalysisManager manager, JoinPoint point) {
        return AiolosAssistHelper.getDeviceUserType();
    }

    /**
     * This body supplies no header map: it returns null, which the wrapper casts and hands to the
     * caller of getAiolosHeader.
     */
    static final Map getAiolosHeader_aroundBody60(AiolosAnalysisManager manager, JoinPoint point) {
        return null;
    }

    /**
     * The helper's long reaches the wrapper boxed, because the advice returns Object, and is
     * unboxed there.
     */
    static final long getTimeStamp_aroundBody62(AiolosAnalysisManager manager, JoinPoint point) {
        return AiolosAssistHelper.getTimeStamp();
    }

    static final void requestABTest_aroundBody64(AiolosAnalysisManager manager, String testKey, String testVa, JoinPoint point) {
        AiolosAssistHelper.requestABTest(testKey, testVa);
    }

    /**
     * Each lookup goes to the helper on every call; nothing here caches a result.
     */
    static final String getABTestResult_aroundBody66(AiolosAnalysisManager manager, String testKey, String testVar, JoinPoint point) {
        return AiolosAssistHelper.getABTestResult(testKey, testVar);
    }

    /**
     * The "New" variants call the helper's separate New methods and do not share anything with
     * requestABTest or getABTestResult here.
     */
    static final void requestABTestNew_aroundBody68(AiolosAnalysisManager manager, String testKey, String testVa, JoinPoint point) {
        AiolosAssistHelper.requestABTestNew(testKey, testVa);
    }

    static final String getABTestResultNew_aroundBody70(AiolosAnalysisManager manager, String testKey, String testVar, JoinPoint point) {
        return AiolosAssistHelper.getABTestResultNew(testKey, testVar);
    }

    static final void onCreate_aroundBody72(AiolosAnalysisManager manager, String activityName, JoinPoint point) {
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAssistHelper.onCreate());
    }

    /**
     * The helper's onResume receives null; activityName is not forwarded.
     */
    static final void onResume_aroundBody74(AiolosAnalysisManager manager, String activityName, JoinPoint point) {
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAssistHelper.onResume(null));
    }

    /**
     * Forwards activityName to the helper unchanged; where this static method sits in the file has
     * no effect on the call order.
     */
    static final void onStart_aroundBody80(AiolosAnalysisManager manager, String activityName, JoinPoint point) {
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAssistHelper.onStart(activityName));
    }

    /**
     * Catches only OutOfMemoryError from the helper's onStop, requests a collection with
     * System.gc, and then drops the error. Any other error or exception still propagates inside
     * the pool task.
     */
    static final void onStop_aroundBody76(AiolosAnalysisManager manager, String activityName, JoinPoint point) {
        KidsThreadUtil.executeOnIpcPool(() -> {
            try {
                AiolosAssistHelper.onStop(activityName);
            } catch (java.lang.OutOfMemoryError oom) {
                System.gc();
            }
        });
    }

    /**
     * Like onResume, the helper's onPause receives null rather than activityName.
     */
    static final void onPause_aroundBody78(AiolosAnalysisManager manager, String activityName, JoinPoint point) {
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAssistHelper.onPause(null));
    }


    /**
     * Passes TAG, the label "calculateEvent" and the id to L.errorFormat, then queues the helper
     * call.
     */
    static final void calculateEvent_aroundBody82(AiolosAnalysisManager manager, String eventId, JoinPoint point) {
        L.errorFormat(TAG, "calculateEvent", eventId);
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAssistHelper.calculateEvent(eventId));

    }

    /**
     * Same flow with msg added, both to the L.errorFormat call and to the helper's calculateEvent.
     */
    static final void calculateEvent_aroundBody84(AiolosAnalysisManager manager, String eventId, String msg, JoinPoint point) {
        L.errorFormat(TAG, "calculateEvent", eventId, msg);
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAssistHelper.calculateEvent(eventId, msg));
    }

    /**
     * Three-argument form: tag and msg reach the helper's calculateEvent in that order.
     */
    static final void calculateEvent_aroundBody86(AiolosAnalysisManager manager, String eventId, String tag, String msg, JoinPoint point) {
        L.errorFormat(TAG, "calculateEvent", eventId, tag, msg);
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAssistHelper.calculateEvent(eventId, tag, msg));
    }


    /**
     * Logs the id under ANALYTICS and queues the helper's eventPot with it.
     * recordEvent(AiolosEvent) ends up here through recordEvent(String).
     */
    static final void recordEvent_aroundBody88(AiolosAnalysisManager manager, String eventId, JoinPoint point) {
        KidsLogUtil.logFormat(KidsLogTag.ANALYTICS, "【经分】eventId=%s", eventId);
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAssistHelper.eventPot(eventId));
    }

    /**
     * param2 is logged as the parameter and passed as eventPot's second argument.
     */
    static final void recordEvent_aroundBody90(AiolosAnalysisManager manager, String eventId, String param2, JoinPoint point) {
        KidsLogUtil.logFormat(KidsLogTag.ANALYTICS, "【经分】eventId=%s;参数=%s;", eventId, param2);
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAssistHelper.eventPot(eventId, param2));

    }

    /**
     * Unlike the two shorter recordEvent bodies, this one logs through L.errorFormat with TAG. Tag
     * and msg reach the helper's eventPot in that order.
     */
    static final void recordEvent_aroundBody92(AiolosAnalysisManager manager, String eventId, String tag, String msg, JoinPoint point) {
        L.errorFormat(TAG, "recordEvent", eventId, tag, msg);
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAssistHelper.eventPot(eventId, tag, msg));
    }

    //在不声明受检异常的情况下重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the compiler sees no checked
        // exception. The cast to T is erased and checks nothing, so the original Throwable,
        // checked or not, is thrown unchanged. The RuntimeException return type only lets callers
        // write throw sneakyThrow(e).
        throw (T) thrown;
    }

}
