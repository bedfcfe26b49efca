/*
 * Holds the bridge callback from a "show" call until the opened page hands its result back.
 */
package com.ralbetec.android.game.adapter.navigation;

import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.jianmu.InvokeResult;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationServiceReceive implements Serializable {
	private InvokeResult resultCallback;

	public NavigationServiceReceive(InvokeResult resultCallback) {
		this.resultCallback = resultCallback;
	}

	/**
	 * Non-null data is wrapped as {"result": data} before replying; null data replies null. The
	 * callback is dropped afterwards, so this must be called at most once.
	 */
	public void sendResult(String data) {
		if (data != null) {
			JSONObject resultJson = new JSONObject();
			try {
				resultJson.put("result", data);
				this.resultCallback.replyResult(resultJson.toString());
			} catch (JSONException e) {
				L.error("NavigationServiceReceive result json转换错误: " + e.getMessage());
			}
		} else {
			this.resultCallback.replyResult(null);
		}
		resultCallback = null;
	}
}
