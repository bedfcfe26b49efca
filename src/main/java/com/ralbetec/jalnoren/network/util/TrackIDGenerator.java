/*
 * Holds one TrackID in process-wide static state, parsed out of deep-link style strings, and drops
 * it once a configurable cache window has passed. Each public method wraps its argument and an
 * AspectJ join point in a closure and hands it to IPCIntercept's around advice, while the state
 * changes happen in the matching ..._aroundBody method that the closure calls. setTrackId stores
 * the id with a timestamp, getTrackId returns it only within mCacheTimeMS of that timestamp and
 * clears it otherwise, and setCacheTimeMillis changes the window and restarts it. Parsing tries
 * ampersand-separated key=value pairs first and then a quoted JSON-style "TrackID" field.
 */
package com.ralbetec.jalnoren.network.util;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralbetec.android.base.util.LogUtil2;
import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@Keep
public class TrackIDGenerator {
    private static final long CACHE_DURATION_MS = 3600000L;
    private static long mCacheTimeMS = 3600000L;// TrackID缓存时间，默认一小时失效
    /**
     * Null or empty means no id; getTrackId also sets it back to null once it expires.
     */
    private static String mTrackId = null;// 记录TrackId。
    private static long mSetTrackIdMS = 0;// 记录设置TrackId的时间

    private static String extractTrackId(String input) {
        if (input == null || input.isEmpty()) {
            return null;
        }

        // 去除 ? 及其之前的内容，json内容进行兼容处理
        int targetIndex = input.indexOf('?');
        if (targetIndex >= 0) {
            input = input.substring(targetIndex + 1);
        }

        // 方法1：基于 & 分割
        String result = parseByAmpersand(input);
        if (result != null) {
            return result;
        }

        // 方法2：基于 JSON 风格解析（兼顾 TrackID=  或 TrackID: 格式）
        return parseByJsonLike(input);
    }

    //获取时间
    private static String getDateTime(long timeStamp) {
        Date date = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * 工具方法：将毫秒转换为 HH:mm:ss 格式
     */
    private static String millisToHms(long millis) {
        // Hours are not wrapped at 24, e.g. 90061000 ms is 90061 s, giving 25 h, 1 min, 1 s,
        // "25:01:01"; the default 3600000 ms prints "01:00:00".
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    // 解析 & 分割的 key=value 格式
    private static String parseByAmpersand(String input) {
        // The key must equal "TrackID" exactly, with case and without spaces; idx > 0 skips parts
        // with an empty key. The first matching part wins and its value is everything after its
        // first '=', so "TrackID=a=b" gives "a=b" and "TrackID=&x=1" gives "", which setTrackId
        // ignores.
        String[] parts = input.split("&");
        for (String part : parts) {
            int idx = part.indexOf('=');
            if (idx > 0 && "TrackID".equals(part.substring(0, idx))) {
                return part.substring(idx + 1);
            }
        }
        return null;
    }

    // 解析 JSON 风格：TrackID= 或 TrackID:
    private static String parseByJsonLike(String input) {
        // 匹配 "TrackID" + 任意空格 + (= 或 :) + 任意空格 + " + 捕获组 + "
        Pattern pattern = Pattern.compile("\"TrackID\"\\s*[=:]\\s*\"([^\"]*)\"");
        // Only reached when no ampersand part matched; the first quoted match wins and the value
        // cannot contain a double quote.
        Matcher matcher = pattern.matcher(input);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    // 各目标方法的连接点静态信息
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;

    static {
        // Fills the join point static parts when the class initialises, before any public method
        // can read them.
        ajc$preClinit();
    }

    /**
     * 使用Factory创建目标方法的连接点静态信息
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("TrackIDGenerator.java", TrackIDGenerator.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("9", "setTrackId",
                        "com.ralbetec.jalnoren.network.util.TrackIDGenerator",
                        "java.lang.String", "trackIdLink", "",
                        "void"),
                30);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("9", "getTrackId",
                        "com.ralbetec.jalnoren.network.util.TrackIDGenerator", "", "",
                        "", "java.lang.String"),
                39);
        ajc$tjp_2 = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("9", "setCacheTimeMillis",
                        "com.ralbetec.jalnoren.network.util.TrackIDGenerator", "long",
                        "timeMillis", "", "void"),
                57);
    }

    /**
     * 从链接中解析并记录TrackID
     */
    @IPCAnnotation
    public static void setTrackId(String trackIdLink) {
        // Any Throwable from the advice is rethrown as-is through rethrow$, so checked exceptions
        // leave this method without a throws clause.
        try {
            JoinPoint.StaticPart tjp = ajc$tjp_0;
            // The order here must match what TrackIDGenerator$AjcClosure1.run reads back: the link
            // at index 0, the join point at index 1.
            Object[] arrayOfObject = {trackIdLink, Factory.makeJP(tjp, null, null, trackIdLink)};
            // 交给IPC切面环绕执行
            IPCIntercept.aspectOf().around(new TrackIDGenerator$AjcClosure1(arrayOfObject).linkClosureAndJoinPoint(65536));
        } catch (Throwable e) {
            throw rethrow$(e);
        }
    }

    static final void setTrackId_aroundBody0(String trackIdLink, JoinPoint paramJoinPoint) {
        // An empty or unparseable link returns early, keeping any earlier id and its timestamp.
        String trackId = extractTrackId(trackIdLink);
        if (TextUtils.isEmpty(trackId))
            return;
        mTrackId = trackId;
        // 记录当前TrackId设置时间
        mSetTrackIdMS = System.currentTimeMillis();
        LogUtil2.debugFormat(TrackIDGenerator.class.getSimpleName(), "setTrackId:设置TrackId的时间->" + getDateTime(mSetTrackIdMS), new NullPointerException("测试"));
    }

    /**
     * 返回缓存的TrackID，超过缓存时间则重置
     */
    @IPCAnnotation
    public static String getTrackId() {
        try {
            JoinPoint.StaticPart tjp = ajc$tjp_1;
            // Only the join point is stored, matching index 0 read by
            // TrackIDGenerator$AjcClosure3.run.
            Object[] arrayOfObject = {Factory.makeJP(tjp, null, null)};
            // 交给IPC切面环绕执行
            return (String) IPCIntercept.aspectOf().around(new TrackIDGenerator$AjcClosure3(arrayOfObject).linkClosureAndJoinPoint(65536));
        } catch (Throwable e) {
            throw rethrow$(e);
        }
    }

    /**
     * Expiry uses a strict comparison: an id set at 1,000,000 ms with the default window of
     * 3,600,000 is still returned at 4,600,000 and cleared at 4,600,001. Math.abs means a clock
     * moved back by more than the window also clears it.
     */
    static final String getTrackId_aroundBody2(JoinPoint point) {
        if (TextUtils.isEmpty(mTrackId))
            return null;
        LogUtil2.debugFormat(TrackIDGenerator.class.getSimpleName(), "getTrackId:当前时间->" + getDateTime(System.currentTimeMillis()) + ",TrackId设置时间->" + getDateTime(mSetTrackIdMS) + ",缓存时间->" + millisToHms(mCacheTimeMS) + ",trackId=" + mTrackId);
        // 超过缓存时间 → 认为是「无效陈旧值」→ 重置
        if (Math.abs(System.currentTimeMillis() - mSetTrackIdMS) > mCacheTimeMS) {
            LogUtil2.debugFormat(TrackIDGenerator.class.getSimpleName(), "getTrackId:缓存TrackID已失效，重置");
            mTrackId = null;
            mSetTrackIdMS = 0L;
            return null;
        }
        // 否则视为「仍在有效期内」
        return mTrackId;
    }

    /**
     * 设置缓存TrackID时间，默认60分钟
     */
    @IPCAnnotation
    public static void setCacheTimeMillis(long timeMillis) {
        try {
            JoinPoint.StaticPart tjp = ajc$tjp_2;
            // The long is boxed with Conversions.longObject because the state array holds objects;
            // TrackIDGenerator$AjcClosure5.run unboxes index 0.
            Object[] arrayOfObject = {Conversions.longObject(timeMillis), Factory.makeJP(tjp, null, null, Conversions.longObject(timeMillis))};
            // 交给IPC切面环绕执行
            IPCIntercept.aspectOf().around(new TrackIDGenerator$AjcClosure5(arrayOfObject).linkClosureAndJoinPoint(65536));
        } catch (Throwable e) {
            throw rethrow$(e);
        }
    }

    /**
     * Zero or negative values are ignored. Setting a window also resets mSetTrackIdMS to now, so
     * an id already stored gets a full new window from this call; with no id stored, getTrackId
     * still returns null.
     */
    static final void setCacheTimeMillis_aroundBody4(long timeMillis, JoinPoint paramJoinPoint) {
        if (timeMillis <= 0)
            return;
        mCacheTimeMS = timeMillis;
        mSetTrackIdMS = System.currentTimeMillis();
        LogUtil2.debugFormat(TrackIDGenerator.class.getSimpleName(), "setCacheTimeMillis:设置缓存时间->" + millisToHms(mCacheTimeMS));
    }


    // === 测试用例 ===
    public static void test() {
        // 原始链接
        String link1 = "demoapp://story.example/main?TrackID=abc123&target=RouteInfo&data={from: \"BBBSEGApp2\",routelnfo:\"action=story_mall&url=https://mall.example?source=BBBSEGApp2\"}";
        System.out.println(extractTrackId(link1)); // 输出: abc123

        // 其他格式
        String link2 = "action=native_videoalbum&TrackID=xyz789&topicId=1005693&videoId=160527";
        System.out.println(extractTrackId(link2)); // 输出: xyz789

        String link3 = "demoapp://account/openGoodsPage?TrackID=def456";
        System.out.println(extractTrackId(link3)); // 输出: def456

        // JSON 格式
        String link4 = "demoapp://business/openAppReview?{\"scene\":\"3\",\"from\":\"休息页面\",\"JsonUrlTemplateID\":358,\"TrackID\"=\"test123\"}";
        // This link has no '&', and the text before its only '=' is the whole JSON prefix rather
        // than exactly TrackID, so parseByAmpersand returns null and the JSON-style pattern finds
        // test123.
        System.out.println(extractTrackId(link4)); // 输出: test123

        String link5 = "demoapp://business/openAppReview?{\"scene\":\"3\",\"from\":\"休息页面\",\"JsonUrlTemplateID\":358,\"TrackID\":\"json456\"}";
        System.out.println(extractTrackId(link5)); // 输出: json456

        // 极简情况
        String link6 = "TrackID=simple789";
        System.out.println(extractTrackId(link6)); // 输出: simple789
    }

    // 不经声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Because T is erased, the cast is unchecked and does nothing at run time, so the original
        // Throwable is thrown unchanged; the RuntimeException return type only lets callers write
        // throw rethrow$(e).
        throw (T) thrown;
    }
}
