/*
 * Routes page and event calls, which arrive as a method name plus a JSON string, to a wrapped
 * analysis service. onMethodCall picks a branch by method name and reads fields out of the JSON.
 * It uses the IProgrammAnalysisService methods when the wrapped service implements that interface,
 * and otherwise falls back to pageChangeAnalyse and eventAnalyse. For event calls,
 * getProgrammEvent builds a bean with getList and getMap. Each handled name replies null to the
 * caller, and unknown names finish the result without a reply.
 */
package com.ralbetec.android.game.extral.analysis;

import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.adapter.analysis.AnalysisService;
import com.ralbetec.android.game.adapter.analysis.IAnalaysisService;
import com.ralbetec.jalnoren.jianmu.InvokeResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProgrammAnalysisService extends AnalysisService {
    private static final String TAG = "自研--ProgrammAnalysisService";
    /**
     * Holds the same service passed to the superclass, so this class can test its type and cast
     * it.
     */
    private IAnalaysisService mIAnalaysisService;

    public ProgrammAnalysisService(IAnalaysisService analaysisService) {
        super(analaysisService);
        this.mIAnalaysisService = analaysisService;
    }


    /**
     * Copies the array's elements as strings and drops empty ones. It returns null rather than an
     * empty list when no array was given. Read errors propagate to getProgrammEvent, which then
     * drops the whole event.
     */
    private List<String> getList(JSONArray array) throws Exception {
        if (array == null) return null;

        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            String key = array.getString(i);
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            list.add(key);
        }
        return list;
    }

    /**
     * Copies the object's top-level keys into a HashMap, skipping empty keys, and returns null for
     * null input. The type branches all store the value unchanged, so {"level":3} yields level
     * mapped to Integer 3. Nested objects and arrays stay as JSON types.
     */
    private Map<String, Object> getMap(JSONObject object) throws Exception {
        if (object == null) return null;

        Map<String, Object> map = new HashMap<>();
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String key = String.valueOf(iterator.next());
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            Object value = object.opt(key);
            if (value instanceof String) {
                map.put(key, (String) value);
            } else if (value instanceof Integer) {
                map.put(key, (int) value);
            } else if (value instanceof Double) {
                map.put(key, (double) value);
            } else if (value instanceof Boolean) {
                map.put(key, (boolean) value);
            } else if (value instanceof Long) {
                map.put(key, (long) value);
            } else {
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * A missing text field becomes an empty string, and missing arrays or maps become null. Any
     * parse failure is printed and returns null. Example:
     * {"system":"GIO","eventId":"e1","mapData":{"a":1}} gives eventId e1, singleData "", arrayData
     * null, mapData {a=1} and tjParams null.
     */
    private ProgrammEventBean getProgrammEvent(String params) {
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        try {
            JSONObject data = new JSONObject(params);
            String system = data.optString("system");
            String eventId = data.optString("eventId");
            String singleData = data.optString("singleData");
            List<String> arrayData = getList(data.optJSONArray("arrayData"));
            Map<String, Object> mapData = getMap(data.optJSONObject("mapData"));
            Map<String, Object> tjParams = getMap(data.optJSONObject("tjParams"));
            return new ProgrammEventBean(system, eventId, singleData, arrayData, mapData, tjParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void onMethodCall(String method, String params, InvokeResult invokeResult) {
        // Each handled case replies null even when no service is set, so the caller is always
        // answered.
        switch (method) {
            case "pageEnter": {
                if (mIAnalaysisService != null) {
                    String system = getValue(params, "system");
                    String pageName = getValue(params, "pageName");
                    // For a plain service, page enter and exit both become the same
                    // pageChangeAnalyse call, so that service cannot tell them apart.
                    if (mIAnalaysisService instanceof IProgrammAnalysisService) {
                        ((IProgrammAnalysisService) mIAnalaysisService).pageEnter(system, pageName);
                    } else {
                        mIAnalaysisService.pageChangeAnalyse(system, pageName);
                    }
                }
                if (invokeResult != null) {
                    invokeResult.replyResult(null);
                }
            }
            break;
            case "pageExit": {
                if (mIAnalaysisService != null) {
                    String system = getValue(params, "system");
                    String pageName = getValue(params, "pageName");
                    if (mIAnalaysisService instanceof IProgrammAnalysisService) {
                        ((IProgrammAnalysisService) mIAnalaysisService).pageExit(system, pageName);
                    } else {
                        mIAnalaysisService.pageChangeAnalyse(system, pageName);
                    }
                }
                if (invokeResult != null) {
                    invokeResult.replyResult(null);
                }
            }
            break;
            case "event": {
                if (mIAnalaysisService != null) {
                    ProgrammEventBean bean = getProgrammEvent(params);
                    // Events with an empty system, or whose payload failed to parse, are dropped,
                    // but the caller still gets the null reply below.
                    if (bean != null && !TextUtils.isEmpty(bean.getSystem())) {
                        if (mIAnalaysisService instanceof IProgrammAnalysisService) {
                            // The match is exact and case-sensitive. On this path arrayData is
                            // never forwarded, and tjParams only reaches eventToTj.
                            switch (bean.getSystem()) {
                                case "GIO":
                                    ((IProgrammAnalysisService) mIAnalaysisService).eventToGIO(bean.getEventId(), bean.getMapData());
                                    break;
                                case "UMENG":
                                    ((IProgrammAnalysisService) mIAnalaysisService).eventToUMeng(bean.getEventId(), bean.getSingleData(), bean.getMapData());
                                    break;
                                case "TJ":
                                    ((IProgrammAnalysisService) mIAnalaysisService).eventToTj(bean.getEventId(), bean.getSingleData(), bean.getMapData(), bean.getTjParams());
                                    break;
                                // An unrecognised system is logged and reported through upBugly
                                // here, while the generic branch passes any non-empty system
                                // through.
                                default:
                                    L.d(TAG, "参数错误 " + params);
                                    BBGame.getInstance().upBugly(new Exception("参数错误 " + params));
                                    break;
                            }
                        } else {
                            mIAnalaysisService.eventAnalyse(bean.getSystem(), bean.getEventId(), bean.getSingleData(), bean.getArrayData(), bean.getMapData());
                        }
                    }
                }
                if (invokeResult != null) {
                    invokeResult.replyResult(null);
                }
            }
            break;
            // Unknown method names go to invokeResult.finish() instead of replyResult(null).
            default: {
                if (invokeResult != null) {
                    invokeResult.finish();
                }
            }
            break;
        }
    }
}
