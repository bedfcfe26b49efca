/*
 * Forwards analytics events from route requests. Each handler checks its string parameters, parses
 * any JSON payload into a map, calls the matching Aiolos, Sharjah or route-handler method, and
 * sets callSuccess or paramError. Where optional parameters are present, a handler calls a longer
 * overload, and which overload runs depends on which parameters are non-empty, tested in order.
 * Only recordCommonEvent needs the route handler, and it replies notImplemented when none is set.
 */
package com.ralbetec.android.browser.route.routetable;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralbetec.android.analysis.helper.AiolosAssistHelper;
import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.analysis.mode.AnalysisModuleTypeMode;
import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.browser.route.BBRouteConstant;
import com.ralbetec.android.browser.route.BBRouteRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisRouteTable extends BBRouteTable {

    public AnalysisRouteTable(String table) {
        super(table);
    }

    @Override
    public void onRoute(BBRouteRequest request) {
        super.onRoute(request);

        switch (request.name) {

            case "common":
                recordCommonEvent();
                break;
            case "aiolosRecordEvent":
                recordAiolosEvent();
                break;

            case "sharjah":
                sendSharjahEvent();
                break;

            case "aiolosStartTrackMap":
                trackAiolosMap();
                break;

            case "viewActivating":
                activateView();
                break;
        }
    }

    //Aiolos埋点
    private void recordAiolosEvent() {
        // The chain tests the longest parameter set first, so the filled prefix decides the call.
        // For example, var1="a", var2="", var3="c" skips the first two branches and records only
        // "a", dropping var3.
        String var1 = getString("var1", "");
        String var2 = getString("var2", "");
        String var3 = getString("var3", "");
        if (!TextUtils.isEmpty(var1) && !TextUtils.isEmpty(var2) && !TextUtils.isEmpty(var3)) {
            AiolosAssistHelper.eventPot(var1, var2, var3, AnalysisModuleTypeMode.distributeModule("analysis_aiolos"));
            setResponse(BBRouteConstant.callSuccess());
        } else if (!TextUtils.isEmpty(var1) && !TextUtils.isEmpty(var2)) {
            AiolosAssistHelper.eventPot(var1, var2, AnalysisModuleTypeMode.distributeModule("analysis_aiolos"));
            setResponse(BBRouteConstant.callSuccess());
        } else if (!TextUtils.isEmpty(var1)) {
            AiolosAssistHelper.eventPot(var1, AnalysisModuleTypeMode.distributeModule("analysis_aiolos"));
            setResponse(BBRouteConstant.callSuccess());
        } else {
            setResponse(BBRouteConstant.paramError());
        }
    }

    //Aiolos 带参数打点
    private void trackAiolosMap() {
        String var1 = getString("var1", "");
        String var2 = getString("var2", "");
        String json = getString("json", "");
        // var1 and json are both required; var2 only chooses between the two startTrack overloads.
        if (!TextUtils.isEmpty(var1) && !TextUtils.isEmpty(json)) {
            Map map;
            try {
                // Gson throws on text that is not a JSON object, such as "[1]", and returns null
                // for the literal null or blank text. Both cases end in paramError.
                map = new Gson().fromJson(json, Map.class);
            } catch (Exception e) {
                e.printStackTrace();
                setResponse(BBRouteConstant.paramError());
                return;
            }
            if (map == null) {
                setResponse(BBRouteConstant.paramError());
                return;
            }
            if (!TextUtils.isEmpty(var1) && !TextUtils.isEmpty(var2)) {
                AiolosAssistHelper.startTrack(var1, var2, map);
                setResponse(BBRouteConstant.callSuccess());
            } else if (!TextUtils.isEmpty(var1)) {
                AiolosAssistHelper.startTrack(var1, map);
                setResponse(BBRouteConstant.callSuccess());
            } else {
                setResponse(BBRouteConstant.paramError());
            }
        } else {
            setResponse(BBRouteConstant.paramError());
        }
    }

    //Sharjah事件
    private void sendSharjahEvent() {
        String eventName = getString("eventName", "");
        String customMap = getString("customMap", "");
        if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(customMap)) {
            try {
                // Gson decodes JSON numbers in an untyped Map as Double, so {"n":1} reaches
                // SharjahAssistHelper as n=1.0.
                Map map = new Gson().fromJson(customMap, Map.class);
                if (map == null) {
                    setResponse(BBRouteConstant.paramError());
                    return;
                }
                SharjahAssistHelper.eventPot(eventName, map);
                setResponse(BBRouteConstant.callSuccess());
            } catch (Exception e) {
                e.printStackTrace();
                setResponse(BBRouteConstant.paramError());
            }
        } else {
            setResponse(BBRouteConstant.paramError());
        }
    }

    //活跃打点
    private void activateView() {
        String screenName = getString("screenName", "");
        String spriteName = getString("spriteName", "");
        // screenName is required and spriteName is optional; a spriteName sent alone gives
        // paramError.
        if (!TextUtils.isEmpty(screenName) && !TextUtils.isEmpty(spriteName)) {
            AiolosAssistHelper.viewActivating(screenName, spriteName);
            setResponse(BBRouteConstant.callSuccess());
        } else if (!TextUtils.isEmpty(screenName)) {
            AiolosAssistHelper.viewActivating(screenName);
            setResponse(BBRouteConstant.callSuccess());
        } else {
            setResponse(BBRouteConstant.paramError());
        }
    }

    //通用事件
    private void recordCommonEvent() {
        // Missing numeric parameters default to 0, so a request without type is still sent but is
        // answered with paramError below.
        int type = getInt("type", 0);
        int subType = getInt("subType", 0);
        String assistID = getString("id", "");
        int counter = getInt("counter", 0);
        String attributes = getString("attributes", "");

        HashMap<String, String> dataMap = new HashMap<>();
        // subType and counter are put first, so an attributes key with the same name overwrites
        // them. For example, attributes {"counter":5,"k":true} gives counter "5", k "true" and
        // subType "0".
        dataMap.put("subType", subType + "");
        dataMap.put("counter", counter + "");
        try {
            // Empty or malformed attributes throw JSONException here. The exception is only
            // printed, and the event still goes out with just subType and counter.
            JSONObject json = new JSONObject(attributes);
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // String.valueOf turns nested objects and arrays into their JSON text and a JSON
                // null into "null".
                dataMap.put(key, String.valueOf(json.opt(key)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        IBrowserRouteInterface routeDelegate = BBRoute.getRouteHandler();
        if (routeDelegate == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }
        // The event is sent for every type value. type only decides the reply: callSuccess for 1
        // or 2, paramError for anything else.
        routeDelegate.eventPot(type, assistID, dataMap);
        if (type == 1) {
            setResponse(BBRouteConstant.callSuccess());
        } else if (type == 2) {
            setResponse(BBRouteConstant.callSuccess());
        } else {
            setResponse(BBRouteConstant.paramError());
        }
    }
}
