/*
 * Wraps Android Logcat. d, e, i and json go through logInfo, which drops everything unless
 * WMRBaseConfig.isShowLog() is true and the text is non-empty. processLength then splits the text
 * into 3500-character pieces. printJson and t skip that switch: printJson pretty-prints JSON line
 * by line, and t always logs at error level. stack builds its message only when logging is on.
 */
package com.ralbetec.jalnoren.wmrecommend.base;

import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRGsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志类
 */
public class WMRLog {

    public static void d(String tag, String str) {
        logInfo("d", tag, str);
    }

    public static void e(String tag, String str) {
        logInfo("e", tag, str);
    }

    public static void error(String tag, String method, String content) {
        String str = "method:" + method + ",content:" + content;
        // The "method:...,content:..." string is logged at info level, not error level.
        logInfo("i", tag, str);
    }

    public static void i(String tag, String str) {
        logInfo("i", tag, str);
    }

    public static void json(String tag, String str, Object... objs) {
        if (!WMRBaseConfig.isShowLog()) {
            return;
        }
        // Gson serialises the whole varargs array, so the text appended to str is a JSON array,
        // for example str + "[...]" for a single object.
        String json = WMRGsonUtil.getGson().toJson(objs);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        logInfo("i", tag, str + json);
    }

    private static void logInfo(String level, String tag, String str) {
        if (!WMRBaseConfig.isShowLog() || TextUtils.isEmpty(str)) {
            return;
        }
        processLength(level, tag, str);

    }

    public static void printJson(String tag, String additemType, String str) {
        // 将获取的json数据格式化，之后打印
        String json = str;
        try {
            // Only text beginning with '{' or '[' is reformatted with a 4-space indent. Other
            // text, or JSON that fails to parse, is printed as given.
            if (str.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(str);
                json = jsonObject.toString(4);//4缩进字符
            } else if (str.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(str);
                json = jsonArray.toString(4);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        printLine(tag, true);
        String message = additemType + LINE_SEPARATOR + json;
        // Each line goes to Log.i separately between START and END banners. These lines are not
        // split into pieces, and the isShowLog() switch is not checked.
        String[] lines = message.split(LINE_SEPARATOR);
        for (String line : lines) {
            Log.i(tag, line);
        }
        printLine(tag, false);
    }

    private static void printLine(String tag, boolean isTop) {
        Log.i(tag, isTop ? "╔════START════" : "╚════END════");
    }

    private static void processLength(String type, String tag, String message) {
        // The message is trimmed once, then cut into 3500-character slices. An 8000-character
        // message is logged as [0,3500), [3500,7000) and [7000,8000). Each slice is trimmed again,
        // so whitespace at the cut points is lost.
        String nowPrinting = message.trim();

        int length = nowPrinting.length();

        // 按3500字符分段输出
        for (int start = 0; start < length; start += 3500) {
            String str;
            if (length > start + 3500) {
                str = nowPrinting.substring(start, start + 3500);
            } else {
                str = nowPrinting.substring(start);
            }
            str = str.trim();

            switch (type) {
                case "w":
                    Log.w(tag, str);
                    break;
                case "d":
                    Log.d(tag, str);
                    break;
                case "i":
                    Log.i(tag, str);
                    break;
                // "e" and any unknown level end here at error level. No public method in this
                // class passes "w".
                default:
                    Log.e(tag, str);
                    break;
            }
        }
    }

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public static void stack(String tag, MessageSupplier s) {
        if (!WMRBaseConfig.isShowLog()) {
            return;
        }
        // getMessage() runs only after the logging switch passes, so costly message building is
        // skipped when logs are off.
        if (s != null) {
            d(tag, s.getMessage());
        }
    }

    public static void t(String tag, String content) {

        // Unlike the other entry points, this does not check isShowLog(), so non-empty content is
        // always logged at error level.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        processLength("e", tag, content);
    }

    public interface MessageSupplier {

        String getMessage();
    }
}
