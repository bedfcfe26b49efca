/*
 * Records analytics events through three recordEvent overloads on one shared instance. Each
 * overload packs this, its arguments and an AspectJ join point into a state array, wraps the array
 * in the matching closure and passes it to the IPC intercept aspect's around advice. Running the
 * closure reaches a recordEventBody method, which logs the arguments and submits an eventPot task
 * to the cached thread pool.
 */
package com.ralbetec.android.protocolagent.implementation.analysis;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.android.util.ThreadUtils;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 埋点管理者
 *
 */
public class AiolosAnalysisManager implements IAiolosAnalysis {

    /**
     * Static join-point descriptions, one per recordEvent overload in declaration order;
     * recordEvent passes them to Factory.makeJP, so they must be set when the class loads.
     */
    private static JoinPoint.StaticPart recordEventStaticPart1;
    private static JoinPoint.StaticPart recordEventStaticPart2;
    private static JoinPoint.StaticPart recordEventStaticPart3;

    static {
        ajc$preClinit();
    }

    // 为三个 recordEvent 方法创建切点静态信息
    private static void ajc$preClinit() {
        // Each makeSJP call describes a method execution of recordEvent, and its colon-separated
        // type and name lists give one, two and three String parameters, matching the overloads in
        // order.
        Factory factory = new Factory("AiolosAnalysisManager.java", AiolosAnalysisManager.class);
        recordEventStaticPart1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "recordEvent",
                "com.ralbetec.android.protocolagent.implementation.analysis.AiolosAnalysisManager", "java.lang.String",
                "s", "", "void"), 27);
        recordEventStaticPart2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "recordEvent",
                "com.ralbetec.android.protocolagent.implementation.analysis.AiolosAnalysisManager",
                "java.lang.String:java.lang.String", "s:s1", "", "void"), 47);
        recordEventStaticPart3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "recordEvent",
                "com.ralbetec.android.protocolagent.implementation.analysis.AiolosAnalysisManager",
                "java.lang.String:java.lang.String:java.lang.String", "s:s1:s2", "", "void"), 67);
    }

    private AiolosAnalysisManager() {
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches SingletonHolder, and
     * JVM class initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        public static final AiolosAnalysisManager instance = new AiolosAnalysisManager();
    }

    public static AiolosAnalysisManager getInstance(){
        return SingletonHolder.instance;
    }

    /**
     * Logs the id, then hands the eventPot call to a task on the cached pool instead of making the
     * call here.
     */
    static final void recordEventBody0(AiolosAnalysisManager manager, String eventId, JoinPoint point) {
        L.f("AiolosAnalysis", "recordEvent11", eventId);
        ThreadUtils.executeByCached(new AiolosAnalysisManager$1(manager, eventId));
    }

    static final void recordEventBody2(AiolosAnalysisManager manager, String eventId, String type, JoinPoint point) {
        L.f("AiolosAnalysis", "recordEvent", eventId, type);
        ThreadUtils.executeByCached(new AiolosAnalysisManager$2(manager, eventId, type));
    }

    static final void recordEventBody4(AiolosAnalysisManager manager, String eventId, String type, String productCode,
            JoinPoint point) {
        L.f("AiolosAnalysis", "recordEvent", eventId, type, productCode);
        ThreadUtils.executeByCached(new AiolosAnalysisManager$3(manager, eventId, type, productCode));
    }

    /**
     * 一个参数
     *
     * @param eventId 埋点字段
     */
    @IPCAnnotation(instance = "getInstance")
    public void recordEvent( String eventId) throws Throwable {
        // This layout must match the casts in AiolosAnalysisManager$AjcClosure1.run: index 0 is
        // this, 1 is eventId and 2 is the join point.
        Object[] state = {this, eventId, Factory.makeJP(recordEventStaticPart1, this, this, eventId)};
        // 经由 IPC 拦截切面执行方法体
        IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * 两个个参数
     *
     * @param eventId 埋点字段
     * @param type    类型
     */
    @IPCAnnotation(instance = "getInstance")
    public void recordEvent(String eventId, String type) throws Throwable {
        // Same pattern as the one-argument overload, with type at index 2 and the join point moved
        // to index 3 to match AiolosAnalysisManager$AjcClosure3.
        Object[] state = {this, eventId, type, Factory.makeJP(recordEventStaticPart2, this, this, eventId, type)};
        IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure3(state).linkClosureAndJoinPoint(69648));
    }


    /**
     * 三个参数
     *
     * @param eventId     埋点字段
     * @param type        类型
     * @param productCode 产品编码
     */
    @IPCAnnotation(instance = "getInstance")
    public void recordEvent( String eventId, String type, String productCode) throws Throwable {
        // Fills the same layout as the other overloads one element at a time: this, eventId, type,
        // productCode, then the join point at index 4, where AiolosAnalysisManager$AjcClosure5
        // reads it.
        Object[] state = new Object[5];
        state[0] = this;
        JoinPoint.StaticPart staticPart = AiolosAnalysisManager.recordEventStaticPart3;
        Object[] args = {eventId, type, productCode};
        state[1] = eventId;
        state[2] = type;
        state[3] = productCode;
        state[4] = Factory.makeJP(staticPart, this, this, args);
        IPCIntercept.aspectOf().around(new AiolosAnalysisManager$AjcClosure5(state).linkClosureAndJoinPoint(69648));
    }
}
