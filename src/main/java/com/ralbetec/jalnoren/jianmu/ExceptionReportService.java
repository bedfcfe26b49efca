/*
 * Lets the page report errors through the service channel. For method "reportExceptionMessage" it
 * parses the JSON parameters and passes the message, detail and extra info to the
 * ExceptionReporter. Every call is answered with a null result, whatever its method.
 */
package com.ralbetec.jalnoren.jianmu;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 异常提交服务
 */
class ExceptionReportService implements MethodCallHandler {

    private ExceptionReporter reporter;

    ExceptionReportService(ExceptionReporter reporter) {
        this.reporter = reporter;
    }

    private Map<String, String> toStringMap(JSONObject obj) throws JSONException {
        Map<String, String> result = new HashMap<>();
        Iterator<String> keysItr = obj.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            // Each extra-info value is cast to String, so a number or nested object throws and the
            // whole report falls through to the catch below.
            result.put(key, (String)obj.get(key));
        }
        return result;
    }

    @Override
    public void onMethodCall(String method, String params, InvokeResult result) {
        if ("reportExceptionMessage".equals(method)) {//提交异常信息
            try {
                JSONObject obj = new JSONObject(params);
                String message = obj.getString("message");
                String detail = obj.optString("detail", "");
                JSONObject extraInfoJson = obj.optJSONObject("extraInfo");
                Map<String, String> extraInfo = extraInfoJson == null
                    ? null : toStringMap(extraInfoJson);
                reporter.reportExceptionMessage(message, detail, extraInfo);
            } catch (Exception e) {
                e.printStackTrace();
                // When parsing fails, the raw params are still reported under a fixed message, so
                // the page's report is not lost.
                Map<String, String> extraInfo = new HashMap<>();
                extraInfo.put("params", params);
                reporter.reportExceptionMessage("H5异常数据解析失败", e.toString(), extraInfo);
            }
        }
        result.replyResult(null);
    }

    @Override
    public void onDestroy() {
        reporter = null;
    }
}
