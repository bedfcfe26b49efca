/*
 * Routes analytics calls to an injected IAnalaysisService: page enter and exit pass the "system"
 * and "pageName" values, and "event" passes every field of a parsed EventBean. Every known method
 * replies success even with no delegate; unknown names call finish instead of replying.
 */
package com.ralbetec.android.game.adapter.analysis;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisService implements MethodCallHandler {

    private IAnalaysisService mIAnalaysisService;

    public AnalysisService(IAnalaysisService mIAnalaysisService){
        this.mIAnalaysisService = mIAnalaysisService;
    }


    /**
     * 获取参数
     */
    protected String getValue(String paramInfo, String key){
        // Returns "" when the JSON can't be parsed, and optString also gives "" when the key is
        // absent.
        String value = "";
        try {
            JSONObject jsonObject=new JSONObject(paramInfo);
            value = jsonObject.optString(key);
        } catch (JSONException e){
            L.log("onMethodCall: AnalysisService解析参数失败:"+e.getMessage());
        }
        return value;
    }

    @Override
    public void onMethodCall(String methodName, String paramInfo, InvokeResult invokeResult) {
        switch (methodName){
            case "pageEnter":
            // Both names reach the same pageChangeAnalyse call, which receives nothing telling it
            // which one fired.
            case "pageExit":
                if (mIAnalaysisService!=null){
                    String page_system = getValue(paramInfo, "system");
                    //页面名字
                    String page_name = getValue(paramInfo, "pageName");
                    mIAnalaysisService.pageChangeAnalyse(page_system, page_name);
                }
                if (invokeResult!=null){
                    invokeResult.replyResult(null);
                }
                break;
            case "event":
                if (mIAnalaysisService!=null){
                    // Gson maps the JSON keys system, eventId, singleData, arrayData and mapData
                    // onto EventBean's fields by name.
                    EventBean eventBean = GsonUtils.fromJson(paramInfo, EventBean.class);
                    mIAnalaysisService.eventAnalyse(eventBean.getSystem(),eventBean.getEventId(),eventBean.getSingleData(),eventBean.getArrayData(),eventBean.getMapData());
                }
                if (invokeResult!=null){
                    invokeResult.replyResult(null);
                }
                break;
            default:
                if (invokeResult != null) {
                    invokeResult.finish();
                }
        }
    }


    /**
     * Nothing is released here; the delegate stays referenced.
     */
    @Override
    public void onDestroy() {

    }
}
