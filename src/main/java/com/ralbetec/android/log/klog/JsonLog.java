/*
 * Pretty-prints a JSON object or array string with 4-space indentation and logs it at debug level
 * between border lines from KLogUtil, each line prefixed with a vertical bar.
 */
package com.ralbetec.android.log.klog;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonLog {

	public static void printJson(String tag, String msg, String headString) {

		String message;

		// Text that starts with neither a brace nor a bracket, or fails to parse, is logged as
		// given.
		try {
			if (msg.startsWith("{")) {
				JSONObject jsonObject = new JSONObject(msg);
				message = jsonObject.toString(4); // 返回格式化的json字符串，其中的数字4是缩进字符数
			} else if (msg.startsWith("[")) {
				JSONArray jsonArray = new JSONArray(msg);
				message = jsonArray.toString(4);
			} else {
				message = msg;
			}
		} catch (JSONException e) {
			message = msg;
		}

		KLogUtil.printLine(tag, true);
		//打印json日志需要多打印行帮助标识，拼接一下日志内容
		message = headString + KLog.LINE_SEPARATOR + message;
		String[] lines = message.split(KLog.LINE_SEPARATOR);
		for (String line : lines) {
			Log.d(tag, "\u2551 " + line);
		}
		KLogUtil.printLine(tag, false);
	}
}
