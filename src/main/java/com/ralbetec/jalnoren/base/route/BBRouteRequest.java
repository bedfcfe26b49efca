package com.ralbetec.jalnoren.base.route;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.graft.BBGraftManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

@Keep
public class BBRouteRequest implements IParamInterface {
    private String protocol = "";
    private String classify = "";
    private String actionName = "";
    private String params = "";
    /**
     * Raw string given to the last analysisParam call longer than one character, before any
     * decoding.
     */
    private String originalParam = "";
    /**
     * Parsed parameters: null until parsed or after a failed parse, and built lazily by
     * getParamsObject when needed.
     */
    private JsonObject parameJsonObject;
    @BBRoutePlatform
    private int platform = 0; //平台编号
    private String errorMsg;

    /**
     * Captured when the object is constructed, so it names the process that built the request
     * unless setProcessName overrides it.
     */
    private String processName = BBHelper.getProcessName(); //路由发起进程名



    private String analysisParam(String params) {
        try {
            // Returns null for null, empty or one-character input and for any parse failure;
            // setParams stores that result as params.
            if (TextUtils.isEmpty(params) || params.length() <= 1) {
                return null;
            }
            originalParam = params;
            // Percent-decodes input that is not already JSON when the result is JSON or the input
            // has no raw '=' (a wholly encoded query). A plain query such as "q=a%26b" keeps its
            // escapes; parseUrlParams decodes each value once after splitting.
            if (!params.startsWith("{")) {
                String decoded = URLDecoder.decode(params, "UTF-8");
                if (decoded.startsWith("{") || params.indexOf('=') < 0) {
                    params = decoded;
                }
            }
            JsonObject jsonObject = null;
            // A query string is turned into JSON here, e.g. id=3&name=a%20b becomes
            // {"id":"3","name":"a b"}, and params is replaced by that JSON text.
            if (!params.startsWith("{")) {
                jsonObject = parseUrlParams(params);
                if (jsonObject == null) {
                    // A query with no parameter names counts as a parse failure, which the catch
                    // turns into null params.
                    throw new RuntimeException("参数解析异常");
                }
                params = jsonObject.toString();
            }
            if (jsonObject == null) {
                // Text starting with { is parsed as JSON; the string itself is left unchanged even
                // when keys are trimmed afterwards.
                jsonObject = JsonUtil.fromJson(params, JsonObject.class);
            }
            parameJsonObject = jsonObject;
            deleteJsonKeyBlank(parameJsonObject);
        } catch (Throwable e) {
            e.printStackTrace();
            // With params null, getParamsObject later falls back to an empty object.
            params = null;
        }
        return params;
    }

    /**
     * Parsing happens only for a non-empty url; otherwise the fields keep their empty defaults.
     */
    public BBRouteRequest(int platform, String url) {
        this.platform = platform;
        if(!TextUtils.isEmpty(url)){
            analysisUrl(url);
        }
    }

    /**
     * params goes through analysisParam just as in URL parsing, so it may be JSON or a query
     * string.
     */
    public BBRouteRequest(@BBRoutePlatform int platform, String classify, String actionName, String params) {
        this.platform = platform;
        setClassify(classify);
        setActionName(actionName);
        setParams(params);
    }

    /**
     * 解析Url
     *
     */
    private void analysisUrl(String url) {
        try {
            if (TextUtils.isEmpty(url)){
                return;
            }
            // Links with an unknown scheme are ignored, leaving classify, action and params empty.
            if (!BBRoute.isBBRoute(url)){
                return;
            }
            int offset = url.indexOf("://");
            this.protocol = url.substring(0, offset + 3);
            url = url.substring(offset + 3);
            String[] strList = url.split("[?]");
            String[] strListTemp;
            if (strList.length == 0) {
                return;
            }
            if (TextUtils.isEmpty(strList[0])) {
                return;
            }
            strListTemp = strList[0].split("[/]");
            // The path must be exactly classify/action: user/info passes, while user or a/b/c
            // leaves the request unparsed.
            if (strListTemp.length != 2) {
                return;
            }
            String classify = strListTemp[0].trim();
            String actionName = strListTemp[1].trim();
            // Taking the rest by length rather than strList[1] keeps any further ? characters
            // inside the parameters.
            String paramStr = url.substring(strList[0].length());
            // An empty remainder or a lone ? skips this block; analysisParam then maps it to null.
            if (!TextUtils.isEmpty(paramStr) && paramStr.length() > 1) {
                if (paramStr.startsWith("?")) {
                    paramStr = paramStr.substring(1);
                }
                if (!paramStr.startsWith("{")) {
                    // Same rule as analysisParam: a plain query keeps its escapes for parseUrlParams.
                    String decoded = URLDecoder.decode(paramStr, "UTF-8");
                    if (decoded.startsWith("{") || paramStr.indexOf('=') < 0) {
                        paramStr = decoded;
                    }
                }
            }
            // The setters run only after the whole link has parsed; an early return or exception
            // leaves the fields as they were.
            setClassify(classify);
            setActionName(actionName);
            setParams(paramStr);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除参数中键存在的空格
     */
    private static void deleteJsonKeyBlank(JsonObject jsonObject) {
        if (null == jsonObject) {
            return;
        }
        try {
            List<String> keysToReplace = new ArrayList<>();
            Set<String> keys = jsonObject.keySet();
            for (String k : keys) {
                // Keys whose trimmed length differs have leading or trailing whitespace, e.g. "
                // id" becomes "id".
                if (k.length() != k.trim().length()) {
                    keysToReplace.add(k);
                }
            }
            // Keys are renamed after the loop because changing the object while iterating its
            // keySet would break the iteration; if the trimmed key already exists, its value is
            // overwritten.
            for (String k : keysToReplace) {
                jsonObject.add(k.trim(), jsonObject.get(k));
                jsonObject.remove(k);
            }
            if (keysToReplace.size() != 0) {
                LogUtil.e("===route===", "参数键存在空格，已为您自动修复!修复后参数串：" + jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JsonObject parseUrlParams(String params) {
        if (TextUtils.isEmpty(params)) return null;
        try {
            // Prefixing a fixed bbs URL lets Uri parse the query; # is escaped first so the rest
            // is not cut off as a fragment.
            Uri uri = Uri.parse("bbs://bbs.bbs.com/proxy?" + params.replace("#", "%23"));
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            if (queryParameterNames == null || queryParameterNames.size() == 0) {
                return null;
            }
            JsonObject jsonObject = new JsonObject();
            for (String key : queryParameterNames) {
                // getQueryParameter decodes the value and returns the first one for a repeated
                // name; every value is stored as a JSON string, so a=1 yields "1", not 1.
                String value = uri.getQueryParameter(key);
                jsonObject.addProperty(key.trim(), value);
            }
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BBRouteRequest setClassify(String classify) {
        this.classify = classify;
        return this;
    }

    public BBRouteRequest setActionName(String actionName) {
        this.actionName = actionName;
        return this;
    }

    public BBRouteRequest setParams(String params) {
        this.parameJsonObject = null;
        this.params = analysisParam(params);
        return this;
    }

    /**
     * A missing key or a value Gson cannot convert, such as "abc", returns def; a string such as
     * "3" converts to 3.
     */
    public int getIntParam(String key, int def) {
        try {
            JsonElement value = getParamsObject().get(key);
            if (null != value) {
                return value.getAsInt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    public double getDoubleParam(String key, double def) {
        try {
            JsonElement value = getParamsObject().get(key);
            if (null != value) {
                return value.getAsDouble();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    public long getLongParam(String key, long def) {
        try {
            JsonElement value = getParamsObject().get(key);
            if (null != value) {
                return value.getAsLong();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    /**
     * Non-boolean values go through Boolean.parseBoolean, so "true" gives true but "1" gives false
     * rather than def.
     */
    public boolean getBooleanParam(String key, boolean def) {
        try {
            JsonElement value = getParamsObject().get(key);
            if (null != value) {
                return value.getAsBoolean();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    /**
     * Unlike the other getters this has no try, so only a missing key returns def; primitives
     * return their text, objects and arrays their JSON, and a JSON null gives the text null.
     */
    public String getStringParam(String key, String def) {
        JsonElement value = getParamsObject().get(key);
        if (null == value) {
            return def;
        }
        if (value.isJsonPrimitive()) {
            return value.getAsString();
        }
        return value.toString();
    }

    public JSONObject getJSONObjectParam(String key) {
        try {
            JsonElement value = getParamsObject().get(key);
            if (null != value && value.isJsonObject()) {
                // Builds a separate org.json object from the JSON text, so edits to it do not
                // reach this request.
                return new JSONObject(value.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public JsonObject getJsonObjectParam(String key) {
        try {
            JsonElement value = getParamsObject().get(key);
            if (null != value && value.isJsonObject()) {
                // Returns the live sub-object, so changes to it alter this request's parameters
                // once refreshParams runs.
                return value.getAsJsonObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public <T> List<T> getListParam(String key, Type typeOfT) {
        try {
            JsonElement value = getParamsObject().get(key);
            if (null != value && value.isJsonArray()) {
                // Returns null for a missing key, a non-array value or a failed conversion.
                return JsonUtil.fromJson(value, typeOfT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public <T> Map<String, T> getMapParam(String key, Type typeOfT) {
        try {
            JsonElement value = getParamsObject().get(key);
            if (null != value && value.isJsonObject()) {
                return JsonUtil.fromJson(value, typeOfT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getUrlParam(String key) {
        // Values are decoded once more here, e.g. a+b gives a b; a value with a malformed % escape
        // is returned undecoded.
        String value = getStringParam(key, "");
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    public boolean isMainProcess(){
        // True when the creating process name equals the package name, or when BBGraftManager
        // counts it as a main process.
        String mainProcessName = BBHelper.getPackageName();
        return TextUtils.equals(mainProcessName, processName)
                || BBGraftManager.getInstance().isMainProcess(processName);
    }



    /**
     * 获取路由发起进程名
     */
    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getParams() {
        return params;
    }

    public @NonNull
    JsonObject getParamsObject() {
        // Parses params again when no object is cached, and never returns null: it falls back to
        // an empty object that addParam can then fill.
        if (parameJsonObject == null && !TextUtils.isEmpty(params)) {
            try {
                parameJsonObject = JsonUtil.fromJson(params, JsonObject.class);
                deleteJsonKeyBlank(parameJsonObject);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (parameJsonObject == null) {
            parameJsonObject = new JsonObject();
        }
        return parameJsonObject;
    }

    public String getClassify() {
        return classify;
    }

    public String getActionName() {
        return actionName;
    }


    public int getPlatform() {
        return platform;
    }



    /**
     * 判断操作
     */
    public boolean isRouteAction(String classify, String action) {
        return TextUtils.equals(classify, getClassify())
                && TextUtils.equals(action, getActionName());
    }

    public boolean isRouteTable(String classify) {
        return TextUtils.equals(classify, getClassify());
    }


    /**
     * 获取调用的url链接
     *
     */
    public String getUrl() {
        // Null when classify or action is missing; BBRoute.start treats that as a format error.
        if (TextUtils.isEmpty(classify) || TextUtils.isEmpty(actionName)) {
            return null;
        }
        String query = refreshParams().getParams();
        return getProtocol() +
                classify + "/" +
                actionName + "?" +
                (query == null ? "" : query);
    }

    /**
     * 获取协议链接
     *
     * @return 主协议
     */
    public String getProtocol() {
        // Requests not built from a link have no protocol and use BBRoute's default.
        if (TextUtils.isEmpty(protocol)) {
            return BBRoute.getProtocol();
        } else {
            return protocol;
        }
    }

    /**
     * 执行路由请求
     *
     */
    public String openProtocol() {
        return BBRoute.openProtocol(this);
    }


    /**
     * 刷新Params参数
     *
     * @return 自身
     */
    public BBRouteRequest refreshParams() {
        // Without a parsed object, params is left as it is.
        if (parameJsonObject != null) {
            params = parameJsonObject.toString();
        }
        return this;
    }


    /**
     * 将参数解析为指定对象
     *
     * @param clazz 参数对象
     * @param <T>   指定对象的泛型
     * @return 参数
     */
    public <T> T getParamObject(Class<T> clazz) {
        // Deserialises the params string rather than the object, so refreshParams must run first
        // to include addParam changes.
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        return JsonUtil.fromJson(params, clazz);
    }

    @Override
    public boolean hasParam(String pramKey) {
        return getParamsObject().has(pramKey);
    }

    @Override
    public BBRouteRequest addParam(String key, String value) {
        // Writes only to the object; getParams returns the old text until refreshParams runs.
        getParamsObject().addProperty(key, value);
        return this;
    }

    @Override
    public BBRouteRequest addParam(String key, int value) {
        getParamsObject().addProperty(key, value);
        return this;
    }

    @Override
    public BBRouteRequest addParam(String key, double value) {
        getParamsObject().addProperty(key, value);
        return this;
    }

    @Override
    public BBRouteRequest addParam(String key, long value) {
        getParamsObject().addProperty(key, value);
        return this;
    }

    @Override
    public BBRouteRequest addParam(String key, boolean value) {
        getParamsObject().addProperty(key, value);
        return this;
    }
}
