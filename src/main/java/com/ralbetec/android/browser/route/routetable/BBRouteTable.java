/*
 * Base of the route tables. process stores the request, runs an optional parent check, then hands
 * the request to onRoute, which subclasses override to dispatch by request name. The get* helpers
 * read typed values from request.params, and setResponse and the reply* helpers write into
 * request.response, so a later write replaces an earlier one. Only process sets the request field,
 * and the helpers use it without a null check, so they must run after process.
 */
package com.ralbetec.android.browser.route.routetable;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ralbetec.android.base.util.LogUtil2;
import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.browser.route.BBRouteConstant;
import com.ralbetec.android.browser.route.BBRouteRequest;
import com.ralbetec.android.browser.route.BBRouteResponse;
import com.ralbetec.android.browser.route.routetable.pojo.ParentCheckBean;
import com.ralbetec.android.protocollibrary.IDeeplinkProtocolInterface;
import com.ralbetec.android.protocollibrary.ifs.IParentCheckResult;
import com.ralbetec.android.util.Utils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class BBRouteTable {

    /**
     * The request being processed. Each process call replaces it, and every getter and reply reads
     * it.
     */
    protected BBRouteRequest request;
 
    public String tableName;

    public BBRouteTable(String tableName) {
        this.tableName = tableName;
    }

    //返回 true 表示该请求需要家长验证，由验证流程接管
    private boolean handleParentCheck(BBRouteRequest request) {

        // A non-empty parentCheck parameter takes over the request, so this method returns true
        // and process does not route the request directly. The routed method then runs only from
        // onSuccess, after the deep-link handler has run the check on the UI thread with the
        // bean's type and title.
        String parentCheck = getString("parentCheck", "");
        if (!TextUtils.isEmpty(parentCheck)) {
            ParentCheckBean parsedBean;
            try {
                // A Gson parse error, or a null result for the text null, ends the request with
                // paramError.
                parsedBean = new Gson().fromJson(parentCheck, ParentCheckBean.class);
            } catch (JsonParseException e) {
                parsedBean = null;
            }
            final ParentCheckBean checkBean = parsedBean;
            if (checkBean == null) {
                setResponse(BBRouteConstant.paramError());
                return true;
            }
            IDeeplinkProtocolInterface deelinkHandler = BBRoute.getDeeplinkHandler();
            if (deelinkHandler != null) {
                final IDeeplinkProtocolInterface finalDeeplinkDelegate = deelinkHandler;
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finalDeeplinkDelegate.parentCheck(checkBean.type, new IParentCheckResult() {
                            // On failure the check is only logged, and the request is never
                            // routed.
                            @Override
                            public void onFail() {
                                LogUtil2.warn("====BBRouteTable====家长验证失败");
                            }

                            // Calls onRoute directly rather than process, so the parentCheck
                            // parameter is not examined again and the check does not repeat.
                            @Override
                            public void onSuccess() {
                                //家长验证成功之后，需要继续处理消息
                                BBRouteTable.this.onRoute(request);
                            }
                        }, checkBean.title, "route");
                    }
                });
            }
            // The caller gets callSuccess at once, before the check finishes. With no deep-link
            // handler set, the request is answered this way and never routed.
            setResponse(BBRouteConstant.callSuccess());
            return true;
        }


        return false;

    }

    public void process(BBRouteRequest request) {
        if (request == null) return;
        this.request = request;
        if (!handleParentCheck(request)) {
            onRoute(request);
        }
    }

    /**
     * Empty here. Tables override it to switch on request.name, and a name with no case writes no
     * response.
     */
    protected void onRoute(BBRouteRequest request) {
    }


    /**
     * Copies the JSON array under key into a new list. A missing key, a non-array value or any
     * other exception is printed and gives an empty list, never null.
     */
    protected List getArray(String key) {
        List list = new LinkedList();
        if (!TextUtils.isEmpty(key) && request.params != null) {
            try {
                JSONArray jsonArray = request.params.getJSONArray(key);
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(jsonArray.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    protected Boolean getBoolean(String key, boolean defaultValue) {
        if (!TextUtils.isEmpty(key) && request.params != null) {
            return request.params.optBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    protected Double getDouble(String key) {
        return getDouble(key, 0);
    }

    protected Double getDouble(String key, double defaultValue) {
        if (!TextUtils.isEmpty(key) && request.params != null) {
            return request.params.optDouble(key, defaultValue);
        }
        return defaultValue;
    }

    protected Integer getInt(String key) {
        return getInt(key, 0);
    }

    protected Integer getInt(String key, int defaultValue) {
        if (!TextUtils.isEmpty(key) && request.params != null) {
            return request.params.optInt(key, defaultValue);
        }
        return defaultValue;
    }

    protected Long getLong(String key, long defaultValue) {
        if (!TextUtils.isEmpty(key) && request.params != null) {
            return request.params.optLong(key, defaultValue);
        }
        return defaultValue;
    }

    protected String getModule() {
        return this.request.rawParams;
    }

    protected String getString(String key) {
        return getString(key, "");
    }

    protected String getString(String key, String defaultValue) {
        // Each getter returns defaultValue when the key is empty or the request has no params;
        // otherwise the params opt lookup decides, with the same default.
        if (!TextUtils.isEmpty(key) && request.params != null) {
            return request.params.optString(key, defaultValue);
        }
        return defaultValue;
    }

    protected void setResponse(BBRouteResponse response) {
        this.request.response = response;
    }

    /**
     * Each reply* helper Gson-encodes its value before replyJson stores it: replyBoolean(true)
     * gives true and replyString("a") gives "a" in quotes.
     */
    protected void replyBoolean(Boolean value) {
        replyJson(new Gson().toJson(value));
    }

    protected void replyInt(Integer value) {
        replyJson(new Gson().toJson(value));
    }

    protected void replyString(String value) {
        replyJson(new Gson().toJson(value));
    }

    protected void replyMap(Map map) {
        replyJson(new Gson().toJson(map));
    }

    protected void replyJson(String jsonString) {
        this.request.response = new BBRouteResponse(jsonString);
        // Logged as category.name.Result followed by the JSON text.
        LogUtil2.debugFormat("===route===", this.request.category + "." + this.request.name + ".Result:" + jsonString);
    }

}
