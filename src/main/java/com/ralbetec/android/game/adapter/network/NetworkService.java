/*
 * Handles the bridge calls "request" and "getServerType", matching names case-insensitively; any
 * other name gets no reply. For request, it reads url, method (default "get"), data, headers and
 * the optional raw-body flag from the JSON argument. It turns data into a value map and headers
 * into a string map, then hands everything with the callback to a new RequestPresent, which sends
 * the reply. getServerType replies {"type": "development"} or {"type": "prod"} depending on
 * BBGame's debug flag. Invalid JSON or an empty url replies with code "-1".
 */
package com.ralbetec.android.game.adapter.network;

import android.text.TextUtils;

import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.adapter.network.mvp.RequestPresent;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.ServiceVersionGetter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkService implements MethodCallHandler, ServiceVersionGetter{

	private static final String PARAMS_URL_KEY = "url";
	private static final String PARAMS_METHOD_KEY = "method";
	private static final String PARAMS_DATA_KEY = "data";
	private static final String PARAMS_HEADERS_KEY = "headers";

	private static final String PARAMS_NORMAL_REQUEST = "isNormalRequest";
	private static final String PARAMS_NORMAL_POST_DATA = "normalPostData";

	@Override
	public void onMethodCall(String method, String arg, InvokeResult resultCallback) {
		if (method.equalsIgnoreCase("request")) {
			try {
				JSONObject argJson = new JSONObject(arg);
				// 判断是否需要请求的数据不需要做转换 normalPostData
				boolean isNormalRequest = false;
				String normalPostData = null;
				// normalPostData is read only when isNormalRequest is true; otherwise it stays
				// null.
				if (argJson.has(PARAMS_NORMAL_REQUEST)) {
					isNormalRequest = argJson.optBoolean(PARAMS_NORMAL_REQUEST, false);
					if (isNormalRequest && argJson.has(PARAMS_NORMAL_POST_DATA)) {
						normalPostData = argJson.optString(PARAMS_NORMAL_POST_DATA);
					}
				}

				String url = "";
				if (argJson.has(PARAMS_URL_KEY)) {
					url = argJson.optString(PARAMS_URL_KEY);
				}
				String methodStr = "get";
				if (argJson.has(PARAMS_METHOD_KEY)) {
					methodStr = argJson.optString(PARAMS_METHOD_KEY);
				}
				String dataJsonStr = "";
				if (argJson.has(PARAMS_DATA_KEY)) {
					dataJsonStr = argJson.optString(PARAMS_DATA_KEY);
				}
				String headJsonStr = "";
				if (argJson.has(PARAMS_HEADERS_KEY)) {
					headJsonStr = argJson.optString(PARAMS_HEADERS_KEY);
				}
				// This map stays null when no data is given, while the header map below is always
				// created, so it is at worst empty.
				Map<String, Object> stringObjectMap = null;
				if (!TextUtils.isEmpty(dataJsonStr)) {
					JSONObject dataJson = new JSONObject(dataJsonStr);
					Iterator<String> keys = dataJson.keys();
					stringObjectMap = new HashMap<>();
					while (keys.hasNext()) {
						String next = keys.next();
						Object value = dataJson.opt(next);
						// Doubles and Integers keep their numeric type; nested objects, arrays,
						// strings and booleans are stored exactly as JSONObject returns them.
						if (value instanceof Double) {
							stringObjectMap.put(next, (double) value);
						} else if (value instanceof Integer) {
							stringObjectMap.put(next, (int) value);
						} else {
							stringObjectMap.put(next, value);
						}
					}
				}

				Map<String, String> stringStringMap = new HashMap<>();
				if (!TextUtils.isEmpty(headJsonStr)) {
					JSONObject dataJson = new JSONObject(headJsonStr);
					Iterator<String> keys = dataJson.keys();
					while (keys.hasNext()) {
						String next = keys.next();
						Object value = dataJson.opt(next);
						// Header values that are not strings are dropped, e.g. {"A":"1","B":2}
						// keeps only A.
						if (value instanceof String) {
							stringStringMap.put(next, (String) value);
						}
					}
				}
				// The url check runs after data and headers are parsed, so malformed data or
				// headers JSON reports the parse error rather than the empty url.
				if (TextUtils.isEmpty(url)) {
					if (resultCallback != null) {
						resultCallback.reply("-1", "url 为空", "");
					}
					return;
				}
				RequestPresent requestPresent = new RequestPresent();
				requestPresent.request(url, isNormalRequest, methodStr, stringObjectMap, stringStringMap, normalPostData, resultCallback);
			} catch (JSONException e) {
				e.printStackTrace();
				if (resultCallback != null) {
					// String.valueOf turns a null exception message into "null" instead of passing
					// null as the reply message.
					resultCallback.reply("-1", String.valueOf(e.getMessage()), "");
				}
			}
		} else if (method.equalsIgnoreCase("getServerType")) {
			String env = BBGame.getInstance().isDebug() ? "development" : "prod";
			Map<String, String> typeMap = new HashMap<>();
			typeMap.put("type", env);
			if (resultCallback != null) {
				resultCallback.replyResult(GsonUtils.toJson(typeMap));
			}
		}
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public int getVersion() {
		return 4;
	}
}
