/*
 * Implements the GrowingIO analytics API as a singleton proxy that uses two routes. The three
 * string-based recordEvent overloads go straight to RecordEventManager under type code 5. Every
 * other public method, including recordEvent with an AnalyticsDataBean, packs itself, its
 * arguments and a join point into a closure and hands it to the IPCIntercept aspect's around
 * advice. The real work sits in a static _aroundBody method that forwards to the delegate obtained
 * from AnalysisHelper. The static join point descriptors must be filled in by the class
 * initializer before any wrapped method is called.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.analysis.AnalysisHelper;
import com.ralbetec.jalnoren.analysis.core.RecordEventManager;
import com.ralbetec.jalnoren.analysis.interfaces.IGrowingIOAnalysis;
import com.ralbetec.jalnoren.base.analytics.AnalyticsDataBean;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class GrowingIOAnalysisManager implements IGrowingIOAnalysis {

    private static GrowingIOAnalysisManager instance = new GrowingIOAnalysisManager();

    public static GrowingIOAnalysisManager getInstance() {
        return instance;
    }

    /**
     * Looked up again on every call rather than cached, so each _aroundBody method sees whatever
     * AnalysisHelper returns at that moment; a null result makes the call a silent no-op.
     */
    private IGrowingIOAnalysis getDelegate() {
        return AnalysisHelper.getGrowingIOAnalysis();
    }


    /**
     * Not intercepted: this overload and the two below it skip both IPCIntercept and the delegate
     * and only call RecordEventManager with type code 5.
     */
    @Override
    public void recordEvent(String analyticsKey) {
        RecordEventManager.getInstance().recordEventType(5,analyticsKey);
    }

    @Override
    public void recordEvent(String analyticsKey, String typeValue) {
        RecordEventManager.getInstance().recordEventTypeValue(5,analyticsKey,typeValue);
    }

    @Override
    public void recordEvent(String analyticsKey, String typeKey, String typeValue) {
        RecordEventManager.getInstance().recordEventTypeValues(5,analyticsKey,typeKey,typeValue);
    }

    /**
     * One static join point descriptor per wrapped method; each stays null until ajc$preClinit
     * fills it, and Factory.makeJP in the matching public method reads it.
     */
    private static  JoinPoint.StaticPart onTrackPoint;
    private static  JoinPoint.StaticPart onTrackPointWithValues;
    private static  JoinPoint.StaticPart onTrackWithMapPoint;
    private static  JoinPoint.StaticPart onEvarPoint;
    private static  JoinPoint.StaticPart setPeopleVariablePoint;
    private static  JoinPoint.StaticPart onSetUserIdPoint;
    private static  JoinPoint.StaticPart onClearUserIdPoint;
    private static  JoinPoint.StaticPart setVisitorPoint;
    private static  JoinPoint.StaticPart recordEventPoint;

    static {
        // Static initializers run in textual order, so instance is already constructed here; that
        // is harmless because construction calls none of the wrapped methods.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // Every descriptor built from this Factory carries this class and its source file name.
        Factory factory = new Factory("GrowingIOAnalysisManager.java", GrowingIOAnalysisManager.class);
        // Each makeMethodSig takes the modifiers (1 is the public flag in
        // java.lang.reflect.Modifier), method name, declaring type, colon-separated parameter
        // types and parameter names, declared exceptions (empty here) and return type; the two
        // onTrack descriptors differ only in their parameter lists.
        onTrackPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onTrack", "com.ralbetec.jalnoren.analysis.proxy.GrowingIOAnalysisManager", "java.lang.String", "eventId", "", "void"), 32);
        onTrackPointWithValues = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onTrack", "com.ralbetec.jalnoren.analysis.proxy.GrowingIOAnalysisManager", "java.lang.String:java.lang.String:java.lang.String", "eventId:key:value", "", "void"), 41);
        onTrackWithMapPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onTrackWithMap", "com.ralbetec.jalnoren.analysis.proxy.GrowingIOAnalysisManager", "java.lang.String:java.util.Map", "eventId:map", "", "void"), 50);
        onEvarPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onEvar", "com.ralbetec.jalnoren.analysis.proxy.GrowingIOAnalysisManager", "java.util.Map", "map", "", "void"), 59);
        setPeopleVariablePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setPeopleVariable", "com.ralbetec.jalnoren.analysis.proxy.GrowingIOAnalysisManager", "java.util.Map", "map", "", "void"), 68);
        onSetUserIdPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onSetUserId", "com.ralbetec.jalnoren.analysis.proxy.GrowingIOAnalysisManager", "java.lang.String", "userId", "", "void"), 77);
        onClearUserIdPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClearUserId", "com.ralbetec.jalnoren.analysis.proxy.GrowingIOAnalysisManager", "", "", "", "void"), 86);
        setVisitorPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setVisitor", "com.ralbetec.jalnoren.analysis.proxy.GrowingIOAnalysisManager", "java.util.Map", "map", "", "void"), 95);
        // Covers only the AnalyticsDataBean overload of recordEvent; the three string overloads
        // get no descriptor because they are never intercepted.
        recordEventPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "recordEvent", "com.ralbetec.jalnoren.analysis.proxy.GrowingIOAnalysisManager", "com.ralbetec.jalnoren.base.analytics.AnalyticsDataBean", "analyticsDataBean", "", "void"), 123);
    }


    @Override
    @IPCAnnotation(instance = "getInstance")
    public void onTrack(String eventId) {
        try {
            // The closure array holds the target, then each argument, then the join point; the
            // around advice controls whether and how the body runs, and every wrapped method
            // passes the same flag value to linkClosureAndJoinPoint.
            IPCIntercept.aspectOf().around(new GrowingIOAnalysisManager$AjcClosure1(new Object[]{this, eventId, Factory.makeJP(onTrackPoint, this, this, eventId)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // around declares Throwable; rethrow passes the original exception up unwrapped even
            // though onTrack declares no checked exceptions.
            throw rethrow(throwable);
        }
    }

    /**
     * Static body for the one-argument onTrack; the manager arrives as an explicit parameter and
     * the JoinPoint parameter goes unused.
     */
    static final void onTrack_aroundBody0(GrowingIOAnalysisManager growingIOAnalysisManager, String eventId, JoinPoint joinPoint) {

        // With no delegate available the event is dropped, with no error and no log.
        if (growingIOAnalysisManager.getDelegate() == null) {
            return;
        }
        growingIOAnalysisManager.getDelegate().onTrack(eventId);
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void onTrack(String eventId, String key, String value) {
        try {
            IPCIntercept aspectOf = IPCIntercept.aspectOf();
            Object on = this;
            JoinPoint.StaticPart staticPart = onTrackPointWithValues;
            // makeJP takes more than two arguments only as an Object[], so the three values are
            // packed here, while closureArgs repeats them one by one after the target.
            Object[] eventArgs = new Object[3];
            eventArgs[0] = eventId;
            eventArgs[1] = key;
            eventArgs[2] = value;
            Object[] closureArgs = {on, eventId, key, value, Factory.makeJP(staticPart, on, on, eventArgs)};
            aspectOf.around(new GrowingIOAnalysisManager$AjcClosure3(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Body for the three-argument onTrack; key and value reach the delegate in the order they were
     * received.
     */
    static final void onTrack_aroundBody2(GrowingIOAnalysisManager growingIOAnalysisManager, String eventId, String key, String values, JoinPoint joinPoint) {

        if (growingIOAnalysisManager.getDelegate() == null) {
            return;
        }
        growingIOAnalysisManager.getDelegate().onTrack(eventId, key, values);
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void onTrackWithMap(String eventId, Map<String, String> kvMap) {
        try {
            // Same pattern as onTrack, with the event id and the property map as the two join
            // point arguments.
            IPCIntercept.aspectOf().around(new GrowingIOAnalysisManager$AjcClosure5(new Object[]{this, eventId, kvMap, Factory.makeJP(onTrackWithMapPoint, this, this, eventId, kvMap)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The map is forwarded as received, so a null or empty map is passed on without any check
     * here.
     */
    static final void onTrackWithMap_aroundBody4(GrowingIOAnalysisManager growingIOAnalysisManager, String eventId, Map kvMap, JoinPoint joinPoint) {
        if (growingIOAnalysisManager.getDelegate() == null) {
            return;
        }
        growingIOAnalysisManager.getDelegate().onTrackWithMap(eventId, kvMap);
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void onEvar(Map<String, String> map) {
        try {
            IPCIntercept.aspectOf().around(new GrowingIOAnalysisManager$AjcClosure7(new Object[]{this, map, Factory.makeJP(onEvarPoint, this, this, map)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Forwards the visitor attribute map unchanged; only a missing delegate stops it.
     */
    static final void onEvar_aroundBody6(GrowingIOAnalysisManager growingIOAnalysisManager, Map map, JoinPoint joinPoint) {

        if (growingIOAnalysisManager.getDelegate() == null) {
            return;
        }
        growingIOAnalysisManager.getDelegate().onEvar(map);
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void setPeopleVariable(Map<String, String> map) {
        try {
            IPCIntercept.aspectOf().around(new GrowingIOAnalysisManager$AjcClosure9(new Object[]{this, map, Factory.makeJP(setPeopleVariablePoint, this, this, map)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Same guard-then-forward shape as the other bodies, passing the people attribute map through
     * untouched.
     */
    static final void setPeopleVariable_aroundBody8(GrowingIOAnalysisManager growingIOAnalysisManager, Map map, JoinPoint joinPoint) {
        if (growingIOAnalysisManager.getDelegate() == null) {
            return;
        }
        growingIOAnalysisManager.getDelegate().setPeopleVariable(map);
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void onSetUserId(String userId) {
        try {
            // A null userId is not checked here and goes through to the interceptor and the
            // delegate as it is.
            IPCIntercept.aspectOf().around(new GrowingIOAnalysisManager$AjcClosure11(new Object[]{this, userId, Factory.makeJP(onSetUserIdPoint, this, this, userId)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onSetUserId_aroundBody10(GrowingIOAnalysisManager growingIOAnalysisManager, String userId, JoinPoint joinPoint) {
        if (growingIOAnalysisManager.getDelegate() == null) {
            return;
        }
        growingIOAnalysisManager.getDelegate().onSetUserId(userId);
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void onClearUserId() {
        try {
            // With no arguments, the join point carries only this as both this and target, and the
            // closure array holds just the target and the join point.
            IPCIntercept.aspectOf().around(new GrowingIOAnalysisManager$AjcClosure13(new Object[]{this, Factory.makeJP(onClearUserIdPoint, this, this)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onClearUserId_aroundBody12(GrowingIOAnalysisManager growingIOAnalysisManager, JoinPoint joinPoint) {
        if (growingIOAnalysisManager.getDelegate() == null) {
            return;
        }
        growingIOAnalysisManager.getDelegate().onClearUserId();
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void setVisitor(Map<String, String> map) {
        try {
            // Same wrapping as onEvar; the map is the only join point argument.
            IPCIntercept.aspectOf().around(new GrowingIOAnalysisManager$AjcClosure15(new Object[]{this, map, Factory.makeJP(setVisitorPoint, this, this, map)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void setVisitor_aroundBody14(GrowingIOAnalysisManager growingIOAnalysisManager, Map map, JoinPoint joinPoint) {
        if (growingIOAnalysisManager.getDelegate() == null) {
            return;
        }
        growingIOAnalysisManager.getDelegate().setVisitor(map);
    }

    /**
     * Unlike the three string overloads above, this overload goes through IPCIntercept and on to
     * the delegate rather than to RecordEventManager.
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void recordEvent(AnalyticsDataBean analyticsDataBean) {
        try {
            IPCIntercept.aspectOf().around(new GrowingIOAnalysisManager$AjcClosure17(new Object[]{this, analyticsDataBean, Factory.makeJP(recordEventPoint, this, this, analyticsDataBean)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void recordEvent_aroundBody16(GrowingIOAnalysisManager growingIOAnalysisManager, AnalyticsDataBean analyticsDataBean, JoinPoint joinPoint) {
        if (growingIOAnalysisManager.getDelegate() == null) {
            return;
        }
        // The bean is handed over without any of its contents being read here.
        growingIOAnalysisManager.getDelegate().recordEvent(analyticsDataBean);
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the inferred T lets the compiler accept throwing any Throwable,
        // and at runtime the cast checks nothing. The RuntimeException return type lets callers
        // write throw rethrow(...) so their methods end without a return, though this method
        // itself never returns.
        throw (T) thrown;
    }
}
