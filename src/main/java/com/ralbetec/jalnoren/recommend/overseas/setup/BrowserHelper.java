/*
 * Exposes login, VIP, event-reporting and web-header operations as static methods routed through
 * the IPCIntercept aspect. Each public method builds a join point from a static part prepared in
 * the class initializer. It packs its arguments, plus that join point, into a matching closure and
 * hands the closure to IPCIntercept's around advice; whatever that advice returns becomes the
 * method's result. Each closure's run calls the matching package-private Impl method here.
 * Closures read their state by position, so the array a public method builds and the indexes its
 * closure reads must change together.
 */
package com.ralbetec.jalnoren.recommend.overseas.setup;

import androidx.annotation.Keep;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;

import java.util.Map;

import okhttp3.Request;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@Keep
public class BrowserHelper {
    /**
     * Static parts, one per public method, each created in initJoinPoints from that method's
     * signature; the one passed to Factory.makeJP must belong to the calling method.
     */
    private static JoinPoint.StaticPart isVipPoint;
    private static JoinPoint.StaticPart afterDeleteAccountPoint;
    private static JoinPoint.StaticPart headerMapPoint;
    private static JoinPoint.StaticPart vipRefreshPoint;
    private static JoinPoint.StaticPart checkLoginAutoPoint;
    private static JoinPoint.StaticPart toLoginPagePoint;
    private static JoinPoint.StaticPart isLoginPoint;
    private static JoinPoint.StaticPart eventPotPoint;
    private static JoinPoint.StaticPart isValidVipPoint;
    private static JoinPoint.StaticPart toLoginPage3Point;
    private static JoinPoint.StaticPart transformUrlPoint;

    static {
        // Runs when the class initializes, before any public method can read the static parts;
        // without it makeJP would be given null.
        initJoinPoints();
    }

    /**
     * Reached through IsLoginClosure.run; this body returns false.
     */
    static final boolean isLoginImpl(JoinPoint joinPoint) {
        return false;
    }

    static final void toLoginPage3Impl(String sourceFrom, String gotoUrl, String callbackToken, JoinPoint joinPoint) {
    }

    static final boolean isValidVipImpl(JoinPoint joinPoint) {
        return false;
    }

    static final void eventPotImpl(int type, String id, String map, JoinPoint joinPoint) {
    }

    static final boolean isVipImpl(JoinPoint joinPoint) {
        return false;
    }

    /**
     * Builds a new BusinessXXTeaHeader on every call and returns its web merge header map; reached
     * through HeaderMapClosure.run.
     */
    static final Map headerMapImpl(JoinPoint joinPoint) {
        return new BusinessXXTeaHeader().getWebMergeHeaderMap();
    }

    static final void vipRefreshImpl(JoinPoint joinPoint) {
    }

    static final void checkLoginAutoImpl(JoinPoint joinPoint) {
    }

    static final void afterDeleteAccountImpl(JoinPoint joinPoint) {
    }

    /**
     * Trace: toLoginPage("home") wraps {"home", joinPoint} in a ToLoginPageClosure, whose run
     * calls this method. This method re-enters the three-argument toLoginPage("home", "", ""), so
     * the call passes through the advice a second time before it reaches toLoginPage3Impl.
     */
    static final void toLoginPageImpl(String sourceFrom, JoinPoint joinPoint) {
        toLoginPage(sourceFrom, "", "");
    }

    @IPCAnnotation
    @Keep
    public static boolean isLogin() {
        // A static method has no this or target object, hence the two nulls.
        JoinPoint joinPoint = Factory.makeJP(isLoginPoint, null, null);
        // The closure state is {joinPoint}; Conversions.booleanValue unboxes the Object the advice
        // returns into the boolean result.
        return Conversions.booleanValue(IPCIntercept.aspectOf().around(new IsLoginClosure(new Object[]{joinPoint}).linkClosureAndJoinPoint(65536)));
    }

    @IPCAnnotation
    @Keep
    public static void vipRefresh() {
        JoinPoint joinPoint = Factory.makeJP(vipRefreshPoint, null, null);
        IPCIntercept.aspectOf().around(new VipRefreshClosure(new Object[]{joinPoint}).linkClosureAndJoinPoint(65536));
    }

    @IPCAnnotation
    @Keep
    public static void checkLoginAuto() {
        JoinPoint joinPoint = Factory.makeJP(checkLoginAutoPoint, null, null);
        IPCIntercept.aspectOf().around(new CheckLoginAutoClosure(new Object[]{joinPoint}).linkClosureAndJoinPoint(65536));
    }

    @IPCAnnotation
    @Keep
    public static void toLoginPage(String sourceFrom) {
        JoinPoint joinPoint = Factory.makeJP(toLoginPagePoint, null, null, sourceFrom);
        // State order {sourceFrom, joinPoint} must match ToLoginPageClosure.run, which casts index
        // 0 to String and index 1 to JoinPoint.
        IPCIntercept.aspectOf().around(new ToLoginPageClosure(new Object[]{sourceFrom, joinPoint}).linkClosureAndJoinPoint(65536));
    }

    @IPCAnnotation
    @Keep
    public static void toLoginPage(String sourceFrom, String gotoUrl, String callbackToken) {
        // The join point carries the three arguments so the advice can read them; the closure
        // receives them again, with the join point last at index 3.
        JoinPoint joinPoint = Factory.makeJP(toLoginPage3Point, null, null, new Object[]{sourceFrom, gotoUrl, callbackToken});
        IPCIntercept.aspectOf().around(new ToLoginPage3Closure(new Object[]{sourceFrom, gotoUrl, callbackToken, joinPoint}).linkClosureAndJoinPoint(65536));
    }

    @IPCAnnotation
    @Keep
    public static boolean isValidVip() {
        JoinPoint joinPoint = Factory.makeJP(isValidVipPoint, null, null);
        return Conversions.booleanValue(IPCIntercept.aspectOf().around(new IsValidVipClosure(new Object[]{joinPoint}).linkClosureAndJoinPoint(65536)));
    }

    @IPCAnnotation
    @Keep
    public static void eventPot(int type, String id, String map) {
        // type is boxed with Conversions.intObject for both the join point and the closure;
        // EventPotClosure unboxes state[0] with Conversions.intValue.
        JoinPoint joinPoint = Factory.makeJP(eventPotPoint, null, null, new Object[]{Conversions.intObject(type), id, map});
        IPCIntercept.aspectOf().around(new EventPotClosure(new Object[]{Conversions.intObject(type), id, map, joinPoint}).linkClosureAndJoinPoint(65536));
    }

    @IPCAnnotation
    @Keep
    public static Map<String, String> getWebMergeHeaderMap() {
        JoinPoint joinPoint = Factory.makeJP(headerMapPoint, null, null);
        // The advice's result is cast to Map; a returned object of another type would throw
        // ClassCastException here.
        return (Map) IPCIntercept.aspectOf().around(new HeaderMapClosure(new Object[]{joinPoint}).linkClosureAndJoinPoint(65536));
    }

    @IPCAnnotation
    @Keep
    public static String getWebMergeTransformUrl(String url, String header) {
        JoinPoint joinPoint = Factory.makeJP(transformUrlPoint, null, null, url, header);
        // State is {url, header, joinPoint}, read in that order by TransformUrlClosure.run.
        return (String) IPCIntercept.aspectOf().around(new TransformUrlClosure(new Object[]{url, header, joinPoint}).linkClosureAndJoinPoint(65536));
    }

    @IPCAnnotation
    @Keep
    public static boolean isVip() {
        JoinPoint joinPoint = Factory.makeJP(isVipPoint, null, null);
        return Conversions.booleanValue(IPCIntercept.aspectOf().around(new IsVipClosure(new Object[]{joinPoint}).linkClosureAndJoinPoint(65536)));
    }

    @IPCAnnotation
    @Keep
    public static void afterDeleteAccount() {
        JoinPoint joinPoint = Factory.makeJP(afterDeleteAccountPoint, null, null);
        // The advice's result is ignored for this void method; AfterDeleteAccountClosure.run
        // returns null.
        IPCIntercept.aspectOf().around(new AfterDeleteAccountClosure(new Object[]{joinPoint}).linkClosureAndJoinPoint(65536));
    }

    /**
     * Builds an OkHttp request for url and lets BusinessXXTeaHeader append parameters according to
     * header. Returns the resulting URL as a string, or an empty string when no request comes
     * back. Request.Builder.url throws IllegalArgumentException for a string OkHttp cannot parse
     * as an HTTP or HTTPS URL, and nothing here catches it.
     */
    final static String transformUrlImpl(String url, String header, JoinPoint joinPoint) {
        Request request = BusinessXXTeaHeader.getAppendedParamsRequest(header,
                new Request.Builder().url(url).build());
        if (request != null) {
            return request.url().toString();
        }
        return "";
    }

    private static void initJoinPoints() {
        // The local variable named Factory shadows the class name, so the calls below go to this
        // instance, which records the source file name and the owning class.
        Factory Factory = new Factory("BrowserHelper.java", BrowserHelper.class);
        // Each signature lists parameter types and parameter names, colon-separated in declaration
        // order, followed by the return type; the two toLoginPage overloads differ only in these
        // lists.
        isLoginPoint = Factory.makeSJP(JoinPoint.METHOD_EXECUTION, Factory.makeMethodSig("9", "isLogin", "com.ralbetec.jalnoren.recommend.overseas.setup.BrowserHelper", "", "", "", "boolean"), 31);
        vipRefreshPoint = Factory.makeSJP(JoinPoint.METHOD_EXECUTION, Factory.makeMethodSig("9", "vipRefresh", "com.ralbetec.jalnoren.recommend.overseas.setup.BrowserHelper", "", "", "", "void"), 51);
        eventPotPoint = Factory.makeSJP(JoinPoint.METHOD_EXECUTION, Factory.makeMethodSig("9", "eventPot", "com.ralbetec.jalnoren.recommend.overseas.setup.BrowserHelper", "int:java.lang.String:java.lang.String", "type:id:map", "", "void"), 152);
        checkLoginAutoPoint = Factory.makeSJP(JoinPoint.METHOD_EXECUTION, Factory.makeMethodSig("9", "checkLoginAuto", "com.ralbetec.jalnoren.recommend.overseas.setup.BrowserHelper", "", "", "", "void"), 62);
        toLoginPagePoint = Factory.makeSJP(JoinPoint.METHOD_EXECUTION, Factory.makeMethodSig("9", "toLoginPage", "com.ralbetec.jalnoren.recommend.overseas.setup.BrowserHelper", "java.lang.String", "sourceFrom", "", "void"), 71);
        toLoginPage3Point = Factory.makeSJP(JoinPoint.METHOD_EXECUTION, Factory.makeMethodSig("9", "toLoginPage", "com.ralbetec.jalnoren.recommend.overseas.setup.BrowserHelper", "java.lang.String:java.lang.String:java.lang.String", "sourceFrom:gotoUrl:callbackToken", "", "void"), 84);
        headerMapPoint = Factory.makeSJP(JoinPoint.METHOD_EXECUTION, Factory.makeMethodSig("9", "getWebMergeHeaderMap", "com.ralbetec.jalnoren.recommend.overseas.setup.BrowserHelper", "", "", "", "java.util.Map"), 89);
        transformUrlPoint = Factory.makeSJP(JoinPoint.METHOD_EXECUTION, Factory.makeMethodSig("9", "getWebMergeTransformUrl", "com.ralbetec.jalnoren.recommend.overseas.setup.BrowserHelper", "java.lang.String:java.lang.String", "url:header", "", "java.lang.String"), 95);
        isVipPoint = Factory.makeSJP(JoinPoint.METHOD_EXECUTION, Factory.makeMethodSig("9", "isVip", "com.ralbetec.jalnoren.recommend.overseas.setup.BrowserHelper", "", "", "", "boolean"), 119);
        isValidVipPoint = Factory.makeSJP(JoinPoint.METHOD_EXECUTION, Factory.makeMethodSig("9", "isValidVip", "com.ralbetec.jalnoren.recommend.overseas.setup.BrowserHelper", "", "", "", "boolean"), 130);
        afterDeleteAccountPoint = Factory.makeSJP(JoinPoint.METHOD_EXECUTION, Factory.makeMethodSig("9", "afterDeleteAccount", "com.ralbetec.jalnoren.recommend.overseas.setup.BrowserHelper", "", "", "", "void"), 140);
    }
}
