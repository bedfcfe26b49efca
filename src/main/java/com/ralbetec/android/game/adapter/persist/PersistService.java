/*
 * Serves key-value storage calls from game script through SpUtil, using the store named by spName,
 * which is "undefined" until setSpName is called. Each call first reads "key" from the JSON
 * params, then dispatches on the method name. Writes and deletes reply null, reads reply {"value":
 * ...}, and existence checks reply {"has": ...}.
 */
package com.ralbetec.android.game.adapter.persist;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class PersistService implements MethodCallHandler {
    private String spName = "undefined";

    /**
     * A missing key and unparsable params both give "", so a malformed call reads, writes or
     * deletes the empty key.
     */
    private String getValue(String json, String key) {
        String str = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            str = jsonObject.optString(key);
        } catch (JSONException e) {
            L.error("onMethodCall: PersistService解析参数失败:" + e.getMessage());
        }
        return str;
    }

    @Override
    public void onMethodCall(String method, String params, InvokeResult result) {
        String key = getValue(params, "key");
        switch (method) {
            case "set":
                // A missing "value" is stored as "".
                String value = getValue(params, "value");
                SpUtil.getInstance(spName).putString(key, value);
                result.replyResult(null);
                break;
            case "get":
            case "getSync":
                // get and getSync act the same. An absent key yields {"value":""}, so missing and
                // empty values look alike to the caller.
                String valueSp = SpUtil.getInstance(spName).getString(key, "");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("value", valueSp);
                    result.replyResult(jsonObject.toString());
                } catch (JSONException e) {
                    L.error("PersistService onMethodCall() get json转换错误: " + e.getMessage());
                }
                break;
            case "delete":
            case "deleteSync":
                SpUtil.getInstance(spName).remove(key);
                result.replyResult(null);
                break;
            // Example: for a stored key the reply is { "has": true }. Method names not listed in
            // this switch get no reply at all.
            case "has":
                // { "has": boolean }
                String response = "{ \"has\": " + SpUtil.getInstance(spName).contains(key) + " }";
                result.replyResult(response);
                break;
        }
    }

    @Override
    public void onDestroy() {

    }

    public void setSpName(String spName) {
        this.spName = spName;
    }
}
