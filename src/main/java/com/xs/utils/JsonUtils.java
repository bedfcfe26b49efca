/*
 * Turns JSON response strings into the endpoint and service-config entities. Both public parsers
 * build their string lists through parseStringList. That helper never returns null, so a missing
 * node or key yields empty lists rather than an error. Only text that is not valid JSON makes a
 * parser return null.
 */
package com.xs.utils;

import android.text.TextUtils;

import com.core.entity.BasicUrlsEntity;
import com.core.entity.GingerEndpointsEntity;
import com.core.entity.ServiceConfigEntity;
import com.core.entity.StaticGingerEndpointsEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Returns an empty list when the key is empty, the object is null, or the key has no array.
     * Elements whose getString throws are skipped, so the result can be shorter than the array.
     */
    private static ArrayList<String> parseStringList(JSONObject object, String key) {
        if (TextUtils.isEmpty(key)) {
            return new ArrayList<>();
        }
        JSONArray array;
        try {
            // When object is null, calling optJSONArray throws NullPointerException, which the
            // catch turns into an empty list.
            array = object.optJSONArray(key);
        } catch (Exception e) {
            return new ArrayList<>();
        }
        if (array == null) {
            return new ArrayList<>();
        }
        ArrayList<String> nameList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                String s = array.getString(i);
                nameList.add(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return nameList;
    }

    /**
     * 解析basic urls
     */
    public static BasicUrlsEntity parseBasicUrls(String res, boolean parseStaticEndPoint) {
        // Returns an entity whose endpoints are always set, with four empty lists if
        // "ginger_endpoints" is absent. Static endpoints are set only when parseStaticEndPoint is
        // true, and otherwise stay at the entity's default.
        BasicUrlsEntity response = new BasicUrlsEntity();
        try {
            // Text that is not a valid JSON object throws JSONException here, and the method
            // returns null instead of a partial entity.
            JSONObject object = new JSONObject(res);
            // 解析 ginger_endpoints节点
            JSONObject gingerEndpoints = object.optJSONObject("ginger_endpoints");
            GingerEndpointsEntity gingerEndpointsDto = new GingerEndpointsEntity();
            ArrayList<String> wsList = parseStringList(gingerEndpoints, "ws");
            ArrayList<String> wssList = parseStringList(gingerEndpoints, "wss");
            ArrayList<String> httpList = parseStringList(gingerEndpoints, "http");
            ArrayList<String> httpsList = parseStringList(gingerEndpoints, "https");
            gingerEndpointsDto.setWs(wsList);
            gingerEndpointsDto.setWss(wssList);
            gingerEndpointsDto.setHttp(httpList);
            gingerEndpointsDto.setHttps(httpsList);
            response.setEndpoints(gingerEndpointsDto);

            // 解析 static_ginger_endpoints 节点
            if (parseStaticEndPoint) {
                JSONObject staticGingerEndpoints = object.optJSONObject("static_ginger_endpoints");
                StaticGingerEndpointsEntity staticGingerEndpointsDto = new StaticGingerEndpointsEntity();
                ArrayList<String> staticWsList = parseStringList(staticGingerEndpoints, "ws");
                ArrayList<String> staticWssList = parseStringList(staticGingerEndpoints, "wss");
                ArrayList<String> staticHttpList = parseStringList(staticGingerEndpoints, "http");
                ArrayList<String> staticHttpsList = parseStringList(staticGingerEndpoints, "https");
                staticGingerEndpointsDto.setWs(staticWsList);
                staticGingerEndpointsDto.setWss(staticWssList);
                staticGingerEndpointsDto.setHttp(staticHttpList);
                staticGingerEndpointsDto.setHttps(staticHttpsList);
                response.setStaticEndpoints(staticGingerEndpointsDto);
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析service config
     */
    public static ServiceConfigEntity parseServiceConfig(String res) {
        // Returns an entity with only the sections present under "app_config" filled in. When
        // "app_config" itself is absent, an empty entity is returned.
        ServiceConfigEntity response = new ServiceConfigEntity();
        try {
            JSONObject object = new JSONObject(res);
            JSONObject appConfig = object.optJSONObject("app_config");
            if (appConfig != null) {
                // 解析dynamic_route 配置
                JSONObject gingerDynamicRouteObject = appConfig.optJSONObject("ginger_dynamic_route");
                if (gingerDynamicRouteObject != null) {
                    ServiceConfigEntity.GingerDynamicRouteBean gingerDynamicRouteBean =
                            new ServiceConfigEntity.GingerDynamicRouteBean();
                    // optInt yields 0 when a key is missing or not numeric, so absent levels and
                    // flags read as 0.
                    int logLevel = gingerDynamicRouteObject.optInt("log_level");
                    int forcerRenew = gingerDynamicRouteObject.optInt("force_renew");
                    gingerDynamicRouteBean.setLogLevel(logLevel);
                    gingerDynamicRouteBean.setForceRenew(forcerRenew);
                    response.setDynamicRoute(gingerDynamicRouteBean);
                }
                // 解析sdk 配置
                JSONObject gingerSdkObject = appConfig.optJSONObject("ginger_sdk");
                if (gingerSdkObject != null) {
                    ServiceConfigEntity.GingerSdkBean gingerSdkBean = new ServiceConfigEntity.GingerSdkBean();
                    int isAutoUploadCrashLog = gingerSdkObject.optInt("is_auto_upload_crash_log");
                    int logLevel = gingerSdkObject.optInt("log_level");
                    gingerSdkBean.setAutoUploadCrashLog(isAutoUploadCrashLog);
                    gingerSdkBean.setLogLevel(logLevel);
                    response.setSdk(gingerSdkBean);
                }

                // 解析app sdk 配置
                JSONObject gingerAppSdkObject = appConfig.optJSONObject("ginger_app_sdk");
                if (gingerAppSdkObject != null) {
                    ServiceConfigEntity.GingerAppSdkBean gingerAppSdkBean = new ServiceConfigEntity.GingerAppSdkBean();
                    int appLogLevel = gingerAppSdkObject.optInt("log_level");
                    gingerAppSdkBean.setLogLevel(appLogLevel);
                    response.setAppSdk(gingerAppSdkBean);
                }

                //解析日志上传地址
                ArrayList<String> address = parseStringList(appConfig.optJSONObject("logger_endpoints"), "https");
                if (address != null && !address.isEmpty()) {
                    response.setLoggerEndpoint("https://" + address.get(0));
                }
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
