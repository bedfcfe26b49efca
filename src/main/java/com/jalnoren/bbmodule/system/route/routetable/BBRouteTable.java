/*
 * Common base for route tables. doRoute drops null requests and calls startMatchInterface, which
 * subclasses override; they call super first so the request is kept in bbRouteRequest. Handlers
 * then read typed values from the request's parameter JSON object through the get helpers, which
 * fall back to defaults. They write the response through setResult overloads that wrap a JSON
 * string in a BBRouteResponse on the request. Each doRoute overwrites the stored request.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.jalnoren.bbmodule.system.route.BBRouteResponse;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.gameengine.base.GameProductInfoBean;
import com.ralbetec.android.gameengine.base.engine.BBGameEngineHelper;
import com.ralbetec.android.gameprotocol.NetworkConst;
import com.ralbetec.android.util.GsonUtils;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description : 具体转发方法的公用基类
 */
public class BBRouteTable {

    public String classify;
    /**
     * Null until startMatchInterface runs, so every helper that dereferences it needs a routed
     * request first.
     */
    protected BBRouteRequest bbRouteRequest;

    public BBRouteTable(String classify) {
        this.classify = classify;
    }

    // 开始处理路由
    public void doRoute(BBRouteRequest bbRouteRequest) {
        // 请求为空
        if (bbRouteRequest == null) {
            return;
        }
        startMatchInterface(bbRouteRequest);
    }

    protected void startMatchInterface(BBRouteRequest bbRouteRequest) {
        // Subclass overrides must call this before reading parameters or setting results.
        this.bbRouteRequest = bbRouteRequest;
    }

    // 转发到另一个方法
    protected void forward(String interfaceName) {
        // Delegates to the current request under the given interface name.
        bbRouteRequest.forward(interfaceName);
    }

    protected void setResult(BBRouteResponse bbRouteResponse) {
        // Stores the response object directly, bypassing JSON serialisation and the debug log.
        bbRouteRequest.bbRouteResponse = bbRouteResponse;
    }

    protected void setResult(Boolean v) {
        // Booleans and numbers are written bare via String.valueOf, so true becomes "true" and 5
        // becomes "5". A null box becomes "null".
        setResultJsonString(String.valueOf(v));
    }

    protected void setResult(Integer v) {
        setResultJsonString(String.valueOf(v));
    }

    protected void setResult(Double v) {
        setResultJsonString(String.valueOf(v));
    }

    protected void setResult(Long v) {
        setResultJsonString(String.valueOf(v));
    }

    protected void setResult(String v) {
        // Strings, maps and collections go through GsonUtils.toJson rather than String.valueOf.
        setResultJsonString(GsonUtils.toJson(v));
    }

    protected void setResult(Map v) {
        setResultJsonString(GsonUtils.toJson(v));
    }

    protected void setResult(Collection v) {
        setResultJsonString(GsonUtils.toJson(v));
    }

    protected void setResultJsonString(String jsonString) {
        bbRouteRequest.bbRouteResponse = new BBRouteResponse(jsonString);
        // The response is stored before this check, so logging never affects the result; output
        // appears only when NetworkConst.isDebug is set.
        if (!NetworkConst.isDebug) {
            return;
        }
        L.d("===route===", bbRouteRequest.classify + "." + bbRouteRequest.interfaceName + ".Result:" + jsonString);
    }

    /**
     * 获取数据方法：使用各类型的默认值（0、false、空字符串）
     */
    protected Integer getIntegerParam(String key) {
        return getIntegerParam(key, 0);
    }

    protected Boolean getBooleanParam(String key) {
        return getBooleanParam(key, false);
    }

    protected Long getLongParam(String key) {
        return getLongParam(key, 0);
    }

    protected Double getDoubleParam(String key) {
        return getDoubleParam(key, 0.0);
    }

    protected String getStringParam(String key) {
        return getStringParam(key, "");
    }

    /**
     * 获取数据：如果传递的key不存在或者解析失败，则会获取默认值（defaultValue）
     */
    protected Integer getIntegerParam(String key, int defaultValue) {
        // An empty key or an absent parameter object gives the default. optInt also returns the
        // default when the value is missing or not numeric, so {"n":"12"} yields 12 and {"n":"x"}
        // yields the default.
        if (!TextUtils.isEmpty(key) && bbRouteRequest.getParamJsonObject() != null) {
            return bbRouteRequest.getParamJsonObject().optInt(key, defaultValue);
        }
        return defaultValue;
    }

    protected Boolean getBooleanParam(String key, boolean defaultValue) {
        if (!TextUtils.isEmpty(key) && bbRouteRequest.getParamJsonObject() != null) {
            return bbRouteRequest.getParamJsonObject().optBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    protected Long getLongParam(String key, long defaultValue) {
        if (!TextUtils.isEmpty(key) && bbRouteRequest.getParamJsonObject() != null) {
            return bbRouteRequest.getParamJsonObject().optLong(key, defaultValue);
        }
        return defaultValue;
    }

    protected Double getDoubleParam(String key, double defaultValue) {
        if (!TextUtils.isEmpty(key) && bbRouteRequest.getParamJsonObject() != null) {
            return bbRouteRequest.getParamJsonObject().optDouble(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Non-string values are converted to text by optString, so {"k":5} yields "5".
     */
    protected String getStringParam(String key, String defaultValue) {
        if (!TextUtils.isEmpty(key) && bbRouteRequest.getParamJsonObject() != null) {
            return bbRouteRequest.getParamJsonObject().optString(key, defaultValue);
        }
        return defaultValue;
    }

    protected List getArrayParam(String key) {
        // A fresh list is returned on every path. When the key is missing or not an array,
        // getJSONArray throws, the exception is caught, and the list stays empty. Elements keep
        // their JSON types, so they may not be strings.
        List list = new LinkedList();
        if (!TextUtils.isEmpty(key) && bbRouteRequest.getParamJsonObject() != null) {
            try {
                JSONArray jsonArray = bbRouteRequest.getParamJsonObject().getJSONArray(key);
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(jsonArray.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    protected JSONObject getJSONObjectParam(String key) {
        if (!TextUtils.isEmpty(key) && bbRouteRequest.getParamJsonObject() != null) {
            // optJSONObject gives null when the key is missing or holds something other than an
            // object.
            return bbRouteRequest.getParamJsonObject().optJSONObject(key);
        }
        return null;
    }

    /**
     * Parsing happens before the engine check. A non-null bean is returned, and saved to the
     * engine, only when the input is non-empty, the engine exists and parsing succeeds; every
     * other case returns null.
     */
    protected GameProductInfoBean parseAndSaveGameProductInfo(String gameData) {
        if (!TextUtils.isEmpty(gameData)) {
            GameProductInfoBean gameProductInfoBean = GameProductInfoBean.parseGameProductInfoBean(gameData);
            if (BBGameEngineHelper.getGameEngine() == null) {
                return null;
            }
            if (gameProductInfoBean != null) {
                BBGameEngineHelper.getGameEngine().setGameProductInfo(gameProductInfoBean);
                return gameProductInfoBean;
            }
        }
        return null;
    }

    protected String getParamSrcString() {
        // Reads the request's source string, which handlers such as openApp require to be
        // non-empty.
        return bbRouteRequest.getParamSrcString();
    }

    protected String getPlatform() {
        return bbRouteRequest.platform;
    }

}
