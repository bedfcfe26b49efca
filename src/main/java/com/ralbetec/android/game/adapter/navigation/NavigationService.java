/*
 * Passes navigation calls from the bridge on to an INavigationServiceSend. For "show", the
 * callback is wrapped in a NavigationServiceReceive so the reply arrives only when the opened page
 * returns. "exit" and "replace" reply straight away, and unknown methods finish the callback.
 * After onDestroy clears send, every call is dropped without any reply, and getVersion falls back
 * to 1.
 */
package com.ralbetec.android.game.adapter.navigation;

import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.ServiceVersionGetter;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationService implements MethodCallHandler, ServiceVersionGetter {
	public static final String LOGIN = "Login";
	public static final String PARENT_CENTER = "ParentCenter";

	protected INavigationServiceSend send;

	public NavigationService(INavigationServiceSend send) {
		this.send = send;
	}

	protected String getValue(String result, String key) {
		String value = "";
		try {
			JSONObject resultJson = new JSONObject(result);
			value = resultJson.optString(key);
		} catch (JSONException e) {
			L.error("onMethodCall: NavigationService解析参数失败:" + e.getMessage());
		}
		return value;
	}

	/**
	 * 调用消息转发
	 */
	@Override
	public void onMethodCall(String method, String arg, InvokeResult resultCallback) {
		if (send != null) {
			switch (method) {
				case "show":
					String page = getValue(arg, "page");
					// Boolean.parseBoolean yields true only for "true" (ignoring case), so a
					// missing or malformed flag means false.
					boolean needResult = Boolean.parseBoolean(getValue(arg, "needResult"));
					String params = getValue(arg, "params");
					// No reply is sent here; the receive object holds the callback until the page
					// calls sendResult.
					NavigationServiceReceive receive = new NavigationServiceReceive(resultCallback);
					send.show(page, needResult, params, receive);
					break;
				case "exit":
					send.exit();
					resultCallback.replyResult(null);
					break;
				case "replace":
					String pageReplace = getValue(arg, "page");
					String paramsReplace = getValue(arg, "params");
					send.showOfReplace(pageReplace, paramsReplace);
					// replace asks for the new page first and then exits, so the current page
					// closes after the switch is requested.
					send.exit();
					resultCallback.replyResult(null);
					break;
				default:
					resultCallback.finish();
					break;
			}
		}
	}

	/**
	 * 版本号
	 *
	 * @return 版本号
	 */
	@Override
	public int getVersion() {
		return send != null ? send.getVersion() : 1;
	}

	@Override
	public void onDestroy() {
		send = null;
	}
}
