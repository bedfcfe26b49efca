/*
 * Forwards analytics events to the Aiolos analysis route service. The simple entry sends an id
 * with an optional value. The map entry turns an ordered JSON object into a sub-ID plus a joined
 * value string. Both reject a missing id with a parameter error. Both skip the send when the
 * service getter returns null, yet still report success.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.gameprotocol.GameProtocolManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Description : 分析路由表
 */
public class AnalysisRouteTable extends BBRouteTable {

    public AnalysisRouteTable(String classify) {
        super(classify);
    }

    @Override
    public void startMatchInterface(BBRouteRequest bbRouteRequest) {
        super.startMatchInterface(bbRouteRequest);
        switch (bbRouteRequest.interfaceName) {
            // Interface names are matched exactly as callers send them, spelling included.
            case "sendEvnetWithMap4AiolosAndGIO":
                sendEvnetWithMap4AiolosAndGIO();
                break;
            case "sendEvnetAiolosAndGIO":
                sendEvnetAiolosAndGIO();
                break;
        }
    }

    /**
     * Aiolos、GIO更新
     * data -> id，可选 value
     */
    private void sendEvnetAiolosAndGIO() {
        String id = getStringParam("id", "");
        getStringParam("key", "");
        String value = getStringParam("value", "");
        // The id is mandatory, while the value may be empty.
        if (TextUtils.isEmpty(id)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        if (GameProtocolManager.getInstance().getAiolosAnalysisRouteService() != null) {
            // An empty value chooses sendEvent; any other value chooses sendEventWithValue.
            if (TextUtils.isEmpty(value)) {
                GameProtocolManager.getInstance().getAiolosAnalysisRouteService().sendEvent(id);
            } else {
                GameProtocolManager.getInstance().getAiolosAnalysisRouteService().sendEventWithValue(id, value);
            }
        }
        // Success is set even when the service was null and nothing was sent.
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * Aiolos、GIO更新
     * data -> id, json
     * <p>
     * json为有序的键值对：第一个值作为subID，其余的值用"_"拼接
     */
    private void sendEvnetWithMap4AiolosAndGIO() {
        String id = getStringParam("id");
        String json = getStringParam("json");
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(json)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }

        // A LinkedHashMap type keeps the JSON object's key order, and that order decides which
        // value becomes the sub-ID.
        Type type = new TypeToken<LinkedHashMap<String, String>>() {
        }.getType();
        LinkedHashMap<String, String> stringObjectMap = new Gson().fromJson(json, type);
        // An empty JSON object is treated as a parameter error, so values.get(0) below always has
        // an element.
        if (stringObjectMap == null || stringObjectMap.isEmpty()) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        // Example: {"a":"x","b":"y","c":"z"} gives subID "x" and joined string "y_z". A single
        // entry gives its value as subID and an empty joined string.
        List<String> values = new ArrayList<>(stringObjectMap.values());
        String subID = values.get(0);
        // remove(Object) drops the first element equal to that value, which is index 0 itself.
        values.remove(values.get(0));
        StringBuilder stringBuilder = new StringBuilder();
        // "_" is appended after every value except the last, so the joined string has no trailing
        // separator.
        for (int i = 0; i < values.size(); i++) {
            if (i == values.size() - 1) {
                stringBuilder.append(values.get(values.size() - 1));
            } else {
                stringBuilder.append(values.get(i)).append("_");
            }
        }
        if (GameProtocolManager.getInstance().getAiolosAnalysisRouteService() != null) {
            GameProtocolManager.getInstance().getAiolosAnalysisRouteService().sendEventWithMap(id, subID, stringBuilder.toString());
        }
        setResult(BBRouteConstant.getRequestSuccess());
    }
}
