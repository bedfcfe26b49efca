/*
 * Forwards analytics calls to the IUmengAnalysis implementation that AnalysisHelper supplies,
 * through one shared UmengAnalysisManager instance. The three recordEvent overloads go straight to
 * RecordEventManager with type 2 and never use that implementation. Every other interface method
 * boxes its primitive arguments, builds an AspectJ JoinPoint from a static part filled in by
 * ajc$preClinit, and passes a closure to IPCIntercept's around advice. Each static *_aroundBody
 * method looks the implementation up, does nothing when it is null, and otherwise calls the
 * same-named method on it. Class initialization must finish, so that every static part is set,
 * before any wrapped method runs.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.analysis.AnalysisHelper;
import com.ralbetec.jalnoren.analysis.core.RecordEventManager;
import com.ralbetec.jalnoren.analysis.interfaces.IUmengAnalysis;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Implements IUmengAnalysis itself, so callers can hold this proxy where an implementation is
 * expected while it delegates to whatever getAnalysis returns at call time.
 */
public class UmengAnalysisManager implements IUmengAnalysis {
    /**
     * Static initializers run in textual order, so this instance is created before the static
     * block fills the join point parts; the constructor does no work, so nothing reads those
     * still-null fields at that moment.
     */
    static UmengAnalysisManager instance = new UmengAnalysisManager();

    /**
     * Returns the single shared instance; the IPCAnnotation on each wrapped method carries the
     * string getInstance, which matches this method's name.
     */
    public static UmengAnalysisManager getInstance() {
        return instance;
    }

    /**
     * Looks the implementation up on every call instead of caching it; a null result means there
     * is no implementation, and each *_aroundBody method then skips the call.
     */
    private IUmengAnalysis getAnalysis() {
        return AnalysisHelper.getUmengAnalysis();
    }

    static {
        // Assigns all sixteen static join point parts once, when the class loads; a wrapped method
        // would pass a null static part to Factory.makeJP if this had not run.
        ajc$preClinit();
    }

    /**
     * 记录统计类型事件
     */
    @Override
    public void recordEvent(String manifestnameValue) {
            // Goes directly to RecordEventManager, with no join point and no getAnalysis null
            // check, so it does not depend on an IUmengAnalysis implementation being set.
            RecordEventManager.getInstance().recordEventType(2, manifestnameValue);
    }

    /**
     * 记录统计自定义事件
     */
    @Override
    public void recordEvent(String manifestnameValue, String eventNameValue) {
            // Uses the same fixed type 2 as the one-argument overload and passes both strings
            // through unchanged to recordEventTypeValue.
            RecordEventManager.getInstance().recordEventTypeValue(2, manifestnameValue, eventNameValue);
    }

    /**
     * 记录统计自定义事件
     */
    @Override
    public void recordEvent(String manifestnameValue, String eventNameValue, String wxId) {
            // Adds wxId as a third value and routes to recordEventTypeValues; like the other two
            // overloads, it is not wrapped by IPCIntercept.
            RecordEventManager.getInstance().recordEventTypeValues(2, manifestnameValue, eventNameValue, wxId);
    }

    // Each call is handed to the IPC aspect, which runs the matching *_aroundBody method
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void sendEvent(String eventName, Map<String, String> map) {
        try {
            // The array lists the receiver, eventName, map and the join point in the same order as
            // the parameters of sendEvent_aroundBody0; with exactly two arguments, makeJP takes
            // them directly rather than as an Object array.
            Object[] args = {this, eventName, map, Factory.makeJP(sendEventJoinPoint, this, this, eventName, map)};
            IPCIntercept.aspectOf().around(new UmengAnalysisManager$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow lets a checked Throwable from the advice leave this method, which declares
            // none, without wrapping it; the throw keyword only tells the compiler that control
            // ends here.
            throw rethrow(throwable);
        }
    }

    /**
     * The int duration is boxed with Conversions.intObject both for the join point and for the
     * closure array, so a duration of 30 appears as Integer 30 in each.
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void sendDuration(String eventName, String eventDescription, int duration) {
        try {
            // Three arguments exceed the fixed-arity makeJP overloads in the AspectJ runtime, so
            // they are passed as an Object array.
            JoinPoint joinPoint = Factory.makeJP(sendDurationJoinPoint, this, this,
                    new Object[]{eventName, eventDescription, Conversions.intObject(duration)});
            // Order matches sendDuration_aroundBody2: receiver, eventName, eventDescription, boxed
            // duration, then the join point last.
            Object[] args = {this, eventName, eventDescription, Conversions.intObject(duration), joinPoint};
            IPCIntercept.aspectOf().around(new UmengAnalysisManager$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Single-argument wrapper: pageName goes through the one-argument makeJP, and then on to the
     * implementation's beginPage when one exists.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void beginPage(String pageName) {
        try {
            Object[] args = {this, pageName, Factory.makeJP(beginPageJoinPoint, this, this, pageName)};
            IPCIntercept.aspectOf().around(new UmengAnalysisManager$AjcClosure5(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Same shape as beginPage, but uses endPageJoinPoint and the closure that leads to
     * endPage_aroundBody6.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void endPage(String pageName) {
        try {
            Object[] args = {this, pageName, Factory.makeJP(endPageJoinPoint, this, this, pageName)};
            IPCIntercept.aspectOf().around(new UmengAnalysisManager$AjcClosure7(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Pairs with onPageEnd; each call builds its own join point from onPageStartJoinPoint, so no
     * state carries over between the two calls.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void onPageStart(String pageName) {
        try {
            Object[] args = {this, pageName, Factory.makeJP(onPageStartJoinPoint, this, this, pageName)};
            IPCIntercept.aspectOf().around(new UmengAnalysisManager$AjcClosure9(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Uses onPageEndJoinPoint; if getAnalysis returns null, the page end is dropped just like
     * every other wrapped call.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void onPageEnd(String pageName) {
        try {
            Object[] args = {this, pageName, Factory.makeJP(onPageEndJoinPoint, this, this, pageName)};
            IPCIntercept.aspectOf().around(new UmengAnalysisManager$AjcClosure11(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The three string arguments go into an Object array for makeJP and also appear as separate
     * entries in the closure array, ahead of the join point.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void onEventBegin(String eventName, String key, String value) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onEventBeginJoinPoint, this, this, new Object[]{eventName, key, value});
            Object[] args = {this, eventName, key, value, joinPoint};
            IPCIntercept.aspectOf().around(new UmengAnalysisManager$AjcClosure13(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Level methods take the level as a String, unlike ugSetPlayerLevel, which takes an int; here
     * the string is passed as is with no boxing.
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void ugStartLevel(String level) {
        try {
            Object[] args = {this, level, Factory.makeJP(ugStartLevelJoinPoint, this, this, level)};
            IPCIntercept.aspectOf().around(new UmengAnalysisManager$AjcClosure15(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Same single-argument pattern as ugStartLevel, tied to ugFinishLevelJoinPoint and
     * ugFinishLevel_aroundBody16.
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void ugFinishLevel(String level) {
        try {
            Object[] args = {this, level, Factory.makeJP(ugFinishLevelJoinPoint, this, this, level)};
            IPCIntercept.aspectOf().around(new UmengAnalysisManager$AjcClosure17(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Same single-argument pattern, tied to ugFailLevelJoinPoint; the level string is forwarded
     * even if null.
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void ugFailLevel(String level) {
        try {
            Object[] args = {this, level, Factory.makeJP(ugFailLevelJoinPoint, this, this, level)};
            IPCIntercept.aspectOf().around(new UmengAnalysisManager$AjcClosure19(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }


    /**
     * Both primitives are boxed, number with intObject and price with floatObject, so for example
     * 3 and 1.5f become Integer 3 and Float 1.5 in the join point and in the array.
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void ugBuy(String item, int number, float price) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ugBuyJoinPoint, this, this,
                    new Object[]{item, Conversions.intObject(number), Conversions.floatObject(price)});
            Object[] args = {this, item, Conversions.intObject(number), Conversions.floatObject(price), joinPoint};
            IPCIntercept.aspectOf().around(new UmengAnalysisManager$AjcClosure21(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Identical argument layout to ugBuy; only the static part, closure class and target method
     * differ, so the two must not be swapped when editing.
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void ugUse(String item, int number, float price) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ugUseJoinPoint, this, this,
                    new Object[]{item, Conversions.intObject(number), Conversions.floatObject(price)});
            Object[] args = {this, item, Conversions.intObject(number), Conversions.floatObject(price), joinPoint};
            IPCIntercept.aspectOf().around(new UmengAnalysisManager$AjcClosure23(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Two boxed arguments fit the two-argument makeJP overload; this overload uses
     * ugBonusCoinJoinPoint, whose signature records float:int.
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void ugBonus(float coin, int trigger) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ugBonusCoinJoinPoint, this, this,
                    Conversions.floatObject(coin), Conversions.intObject(trigger));
            Object[] args = {this, Conversions.floatObject(coin), Conversions.intObject(trigger), joinPoint};
            IPCIntercept.aspectOf().around(new UmengAnalysisManager$AjcClosure25(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Four arguments go into an Object array, and ugBonusItemJoinPoint, recorded with
     * String:int:float:int, keeps this overload apart from the coin overload.
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void ugBonus(String item, int num, float price, int trigger) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ugBonusItemJoinPoint, this, this,
                    new Object[]{item, Conversions.intObject(num), Conversions.floatObject(price), Conversions.intObject(trigger)});
            Object[] args = {this, item, Conversions.intObject(num), Conversions.floatObject(price),
                    Conversions.intObject(trigger), joinPoint};
            IPCIntercept.aspectOf().around(new UmengAnalysisManager$AjcClosure27(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Single-string wrapper; id is passed to makeJP and to the closure without any check.
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void ugOnProfileSignIn(String id) {
        try {
            Object[] args = {this, id, Factory.makeJP(ugOnProfileSignInJoinPoint, this, this, id)};
            IPCIntercept.aspectOf().around(new UmengAnalysisManager$AjcClosure29(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The single int level is boxed once for makeJP and once for the args array before reaching
     * ugSetPlayerLevel_aroundBody30.
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void ugSetPlayerLevel(int level) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ugSetPlayerLevelJoinPoint, this, this, Conversions.intObject(level));
            Object[] args = {this, Conversions.intObject(level), joinPoint};
            IPCIntercept.aspectOf().around(new UmengAnalysisManager$AjcClosure31(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * One static part per wrapped method, assigned only in ajc$preClinit; the two ugBonus
     * overloads need separate fields because their signatures differ only in parameter types.
     */
    private static JoinPoint.StaticPart sendEventJoinPoint;
    private static JoinPoint.StaticPart sendDurationJoinPoint;
    private static JoinPoint.StaticPart beginPageJoinPoint;
    private static JoinPoint.StaticPart endPageJoinPoint;
    private static JoinPoint.StaticPart onPageStartJoinPoint;
    private static JoinPoint.StaticPart onPageEndJoinPoint;
    private static JoinPoint.StaticPart onEventBeginJoinPoint;
    private static JoinPoint.StaticPart ugStartLevelJoinPoint;
    private static JoinPoint.StaticPart ugFinishLevelJoinPoint;
    private static JoinPoint.StaticPart ugFailLevelJoinPoint;
    private static JoinPoint.StaticPart ugBuyJoinPoint;
    private static JoinPoint.StaticPart ugUseJoinPoint;
    private static JoinPoint.StaticPart ugBonusCoinJoinPoint;
    private static JoinPoint.StaticPart ugBonusItemJoinPoint;
    private static JoinPoint.StaticPart ugOnProfileSignInJoinPoint;
    private static JoinPoint.StaticPart ugSetPlayerLevelJoinPoint;

    /**
     * Each makeMethodSig records the declaring type, colon-separated parameter types and names,
     * and the return type, for example java.lang.String:int:float for ugBuy, so changing a wrapped
     * method's parameters means changing its string here too.
     */
    private static void ajc$preClinit() {
        // One factory, bound to the source file name and this class, builds every static part
        // below; the order of the assignments does not matter.
        Factory factory = new Factory("UmengAnalysisManager.java", UmengAnalysisManager.class);
        sendEventJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "sendEvent", "com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager", "java.lang.String:java.util.Map", "eventName:map", "", "void"), 44);
        sendDurationJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "sendDuration", "com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager", "java.lang.String:java.lang.String:int", "eventName:eventDescription:duration", "", "void"), 53);
        ugBuyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "ugBuy", "com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager", "java.lang.String:int:float", "item:number:price", "", "void"), 206);
        ugUseJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "ugUse", "com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager", "java.lang.String:int:float", "item:number:price", "", "void"), 215);
        ugBonusCoinJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "ugBonus", "com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager", "float:int", "coin:trigger", "", "void"), 224);
        ugBonusItemJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "ugBonus", "com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager", "java.lang.String:int:float:int", "item:num:price:trigger", "", "void"), 233);
        ugOnProfileSignInJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "ugOnProfileSignIn", "com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager", "java.lang.String", "ID", "", "void"), 250);
        ugSetPlayerLevelJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "ugSetPlayerLevel", "com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager", "int", "level", "", "void"), 259);
        beginPageJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "beginPage", "com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager", "java.lang.String", "pageName", "", "void"), 62);
        endPageJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "endPage", "com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager", "java.lang.String", "pageName", "", "void"), 71);
        onPageStartJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onPageStart", "com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager", "java.lang.String", "var0", "", "void"), 120);
        onPageEndJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onPageEnd", "com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager", "java.lang.String", "var0", "", "void"), 129);
        onEventBeginJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onEventBegin", "com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager", "java.lang.String:java.lang.String:java.lang.String", "eventName:key:value", "", "void"), 138);
        ugStartLevelJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "ugStartLevel", "com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager", "java.lang.String", "level", "", "void"), 179);
        ugFinishLevelJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "ugFinishLevel", "com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager", "java.lang.String", "level", "", "void"), 188);
        ugFailLevelJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "ugFailLevel", "com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager", "java.lang.String", "level", "", "void"), 197);
    }

    /**
     * getAnalysis is called twice, once for the check and once for the call, so AnalysisHelper is
     * consulted each time; a null result ends the call with nothing recorded.
     */
    static final void endPage_aroundBody6(UmengAnalysisManager this_umengAnalysisManager, String pageName, JoinPoint joinPoint) {
        if (this_umengAnalysisManager.getAnalysis() == null) {
            return;
        }
        this_umengAnalysisManager.getAnalysis().endPage(pageName);
    }

    /**
     * The join point parameter is received but not read here; the body only does the null check
     * and the delegation.
     */
    static final void beginPage_aroundBody4(UmengAnalysisManager this_umengAnalysisManager, String pageName, JoinPoint joinPoint) {
        if (this_umengAnalysisManager.getAnalysis() == null) {
            return;
        }
        this_umengAnalysisManager.getAnalysis().beginPage(pageName);
    }

    /**
     * duration arrives here as a primitive int and is passed unchanged to the implementation's
     * sendDuration.
     */
    static final void sendDuration_aroundBody2(UmengAnalysisManager this_umengAnalysisManager, String eventName, String eventDescription, int duration, JoinPoint joinPoint) {
        if (this_umengAnalysisManager.getAnalysis() == null) {
            return;
        }
        this_umengAnalysisManager.getAnalysis().sendDuration(eventName, eventDescription, duration);
    }

    /**
     * map is a raw Map here and is forwarded as given, with no copy and no null check on the map
     * itself.
     */
    static final void sendEvent_aroundBody0(UmengAnalysisManager umengAnalysisManager, String eventName, Map map, JoinPoint joinPoint) {
        if (umengAnalysisManager.getAnalysis() == null) {
            return;
        }
        umengAnalysisManager.getAnalysis().sendEvent(eventName, map);
    }

    /**
     * eventName, key and value are passed in the same order they were received.
     */
    static final void onEventBegin_aroundBody12(UmengAnalysisManager this_umengAnalysisManager, String eventName, String key, String value, JoinPoint joinPoint) {
        if (this_umengAnalysisManager.getAnalysis() == null) {
            return;
        }
        this_umengAnalysisManager.getAnalysis().onEventBegin(eventName, key, value);
    }

    /**
     * Like the other page methods, it returns early, with no error, when no implementation is
     * available.
     */
    static final void onPageEnd_aroundBody10(UmengAnalysisManager this_umengAnalysisManager, String pageName, JoinPoint joinPoint) {
        if (this_umengAnalysisManager.getAnalysis() == null) {
            return;
        }
        this_umengAnalysisManager.getAnalysis().onPageEnd(pageName);
    }

    /**
     * Forwards pageName to onPageStart; the join point argument is unused in this body.
     */
    static final void onPageStart_aroundBody8(UmengAnalysisManager this_umengAnalysisManager, String pageName, JoinPoint joinPoint) {
        if (this_umengAnalysisManager.getAnalysis() == null) {
            return;
        }
        this_umengAnalysisManager.getAnalysis().onPageStart(pageName);
    }

    /**
     * The level string is forwarded to ugStartLevel only when getAnalysis is not null.
     */
    static final void ugStartLevel_aroundBody14(UmengAnalysisManager this_umengAnalysisManager, String level, JoinPoint joinPoint) {
        if (this_umengAnalysisManager.getAnalysis() == null) {
            return;
        }
        this_umengAnalysisManager.getAnalysis().ugStartLevel(level);
    }

    /**
     * Same guard-then-forward pattern for ugFinishLevel.
     */
    static final void ugFinishLevel_aroundBody16(UmengAnalysisManager this_umengAnalysisManager, String level, JoinPoint joinPoint) {
        if (this_umengAnalysisManager.getAnalysis() == null) {
            return;
        }
        this_umengAnalysisManager.getAnalysis().ugFinishLevel(level);
    }

    /**
     * Same guard-then-forward pattern for ugFailLevel.
     */
    static final void ugFailLevel_aroundBody18(UmengAnalysisManager this_umengAnalysisManager, String level, JoinPoint joinPoint) {
        if (this_umengAnalysisManager.getAnalysis() == null) {
            return;
        }
        this_umengAnalysisManager.getAnalysis().ugFailLevel(level);
    }

    /**
     * number and price arrive as primitives here and are passed unchanged to ugBuy.
     */
    static final void ugBuy_aroundBody20(UmengAnalysisManager this_umengAnalysisManager, String item, int number, float price, JoinPoint joinPoint) {
        if (this_umengAnalysisManager.getAnalysis() == null) {
            return;
        }
        this_umengAnalysisManager.getAnalysis().ugBuy(item, number, price);
    }

    /**
     * Mirrors ugBuy_aroundBody20 but calls ugUse.
     */
    static final void ugUse_aroundBody22(UmengAnalysisManager this_umengAnalysisManager, String item, int number, float price, JoinPoint joinPoint) {
        if (this_umengAnalysisManager.getAnalysis() == null) {
            return;
        }
        this_umengAnalysisManager.getAnalysis().ugUse(item, number, price);
    }

    /**
     * The coin variant: only the float amount and the trigger reach the implementation's
     * two-argument ugBonus.
     */
    static final void ugBonus_aroundBody24(UmengAnalysisManager this_umengAnalysisManager, float coin, int trigger, JoinPoint joinPoint) {
        if (this_umengAnalysisManager.getAnalysis() == null) {
            return;
        }
        this_umengAnalysisManager.getAnalysis().ugBonus(coin, trigger);
    }

    /**
     * The item variant forwards all four values to the four-argument ugBonus, so Java overload
     * resolution picks that overload by parameter types.
     */
    static final void ugBonus_aroundBody26(UmengAnalysisManager this_umengAnalysisManager, String item, int num, float price, int trigger, JoinPoint joinPoint) {
        if (this_umengAnalysisManager.getAnalysis() == null) {
            return;
        }
        this_umengAnalysisManager.getAnalysis().ugBonus(item, num, price, trigger);
    }

    /**
     * id is forwarded to ugOnProfileSignIn without validation.
     */
    static final void ugOnProfileSignIn_aroundBody28(UmengAnalysisManager this_umengAnalysisManager, String id, JoinPoint joinPoint) {
        if (this_umengAnalysisManager.getAnalysis() == null) {
            return;
        }
        this_umengAnalysisManager.getAnalysis().ugOnProfileSignIn(id);
    }

    /**
     * The last wrapped body; the int level is forwarded after the same null guard used by all the
     * others.
     */
    static final void ugSetPlayerLevel_aroundBody30(UmengAnalysisManager this_umengAnalysisManager, int level, JoinPoint joinPoint) {
        if (this_umengAnalysisManager.getAnalysis() == null) {
            return;
        }
        this_umengAnalysisManager.getAnalysis().ugSetPlayerLevel(level);
    }

    // Rethrows any throwable from the aspect without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so the original throwable is thrown
        // unchanged; at each call site T is inferred as RuntimeException, so callers need no
        // throws clause, and this method never returns normally.
        throw (T) thrown;
    }
}
