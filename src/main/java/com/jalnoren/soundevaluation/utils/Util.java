/*
 * Static helpers for a permission check, empty-string tests, a key-presence check on JSON text and
 * a JSON-to-Map conversion. The methods work independently, and jsonToMap calls itself for nested
 * arrays and objects. Failures are passed to L or caught rather than thrown to the caller.
 */
package com.jalnoren.soundevaluation.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {
    /**
     * 检查权限
     */
    public static boolean hasPermission(final Context context, String permission) {

        Class<ContextCompat> contextCompatClass = null;

        try {
            contextCompatClass = ContextCompat.class;
        } catch (Throwable e) {

        }

        if (contextCompatClass == null) {
            try {
                contextCompatClass = ContextCompat.class;
            } catch (Throwable e) {

            }
        }

        // When no class reference was obtained, the check is skipped and permission is assumed.
        if (contextCompatClass == null) return true;
        try {
            // checkSelfPermission is found and called reflectively as a static method, with a null
            // receiver, the context and the permission name.
            Method methodCheckSelfPermission = contextCompatClass.getMethod("checkSelfPermission", Context.class, String.class);
            int result = (int) methodCheckSelfPermission.invoke(null, context, permission);
            // Any result other than PERMISSION_GRANTED logs a manifest line naming the permission
            // and returns false. A reflection failure inside the try is logged and falls through
            // to return true.
            if (result != PackageManager.PERMISSION_GRANTED) {
                L.a("You can fix this by adding the following to your AndroidManifest.xml file:\n" +
                        "<uses-permission android:name=\"" + permission + "\" />"
                );
                return false;
            }
        } catch (Exception exception) {
            L.a(exception.toString());
        }
        return true;
    }


    /**
     * True for null or "".
     */
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * Returns true unless keyJson parses as a JSON object with non-empty appKey and secretKey
     * strings. For example, {"appKey":"a"} leaves secretKey empty and returns true. Unparseable
     * text is caught, leaves both keys empty, and also returns true.
     */
    public static boolean isMissingKeys(String keyJson) {
        String appKey = "";
        String secretKey = "";
        if (TextUtils.isEmpty(keyJson)) return true;
        try {
            JSONObject json = new JSONObject(keyJson);
            if(json.has("appKey")){
                appKey = json.optString("appKey");
            }
            if(json.has("secretKey")){
                secretKey = json.optString("secretKey");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(appKey)) return true;
        if (TextUtils.isEmpty(secretKey)) return true;
        return false;
    }


    /**
     * json数据转成map数据
     * @param json
     * @return
     */
    public static Map<String, Object> jsonToMap( String json) {
        // json must not be null, because trim is called on it before any check.
        json=json.trim();
        Map<String, Object> map = new HashMap<>();
        try {
            //判断字符串的开始字符为 [ 或者 {
            if (json.startsWith("[")){
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object value = jsonArray.get(i);
                    if (value instanceof JSONArray || value instanceof JSONObject){
                        // Array indexes become string keys. For example, [1,{"a":2}] yields
                        // {"0":"1","1":{"a":"2"}}: scalars are stored as strings and nested values
                        // as maps.
                        map.put(i + "", jsonToMap(value.toString().trim()));
                    }else {
                        map.put(i + "", jsonArray.getString(i));
                    }
                }
            }else if (json.startsWith("{")){
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> keys = jsonObject.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = jsonObject.get(key);
                    //嵌套的数组或对象递归转换
                    if (value instanceof JSONArray || value instanceof JSONObject) {
                        map.put(key,jsonToMap(value.toString().trim()));
                    }else {
                        // Scalars are stored as trimmed strings, so numbers and booleans lose
                        // their type, and a JSON null becomes the text "null".
                        map.put(key, value.toString().trim());
                    }
                }
            }else {
                // Text that starts with neither [ nor { is reported, and an empty map is returned.
                L.g("异常", "json2Map: 字符串格式错误");
            }
        } catch (JSONException e) {
            L.g("异常", "json2Map: " + e);
            // A parse error returns null instead of a partial map. In a nested call, that null is
            // stored as the value for its key in the outer map.
            map = null;
        }
        return map;
    }
}
