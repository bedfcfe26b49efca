/*
 * Writes the "message" field of the JSON argument to L at debug, warn or error level, then replies
 * with a null result. Any other method name is logged nowhere and gets no reply.
 */
package com.ralbetec.android.game.adapter.log;

import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class LogService implements MethodCallHandler {

	/**
	 * Returns the key's string value. The result is "" when the key is absent or when the argument
	 * is not valid JSON; a parse failure is only logged, never thrown.
	 */
	private String getValue(String result, String key) {
		String value = "";
		try {
			JSONObject resultJson = new JSONObject(result);
			value = resultJson.optString(key);
		} catch (JSONException e) {
			L.error("LogService:解析参数失败 " + e.getMessage());
		}
		return value;
	}

	@Override
	public void onMethodCall(String method, String arg, InvokeResult resultCallback) {
		String message = getValue(arg, "message");
		switch (method) {
			case "debug":
				L.debug(message);
				resultCallback.replyResult(null);
				break;
			case "warn":
				L.warn(message);
				resultCallback.replyResult(null);
				break;
			case "error":
				L.error(message);
				resultCallback.replyResult(null);
				break;
		}
	}

	@Override
	public void onDestroy() {

	}
}
