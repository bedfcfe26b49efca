/*
 * Holds engine settings read from a JSON string, with a default kept for each absent key.
 */
package com.jalnoren.soundevaluation.config;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientConfig {
    public long logEnable = 1;
    public long logLevel = 3;
    public String appKey;
    public String secretKey;
    public String userId = "guest";
    public boolean isOpenVad = false;
    public long frontVadTime = 2000;
    public long backVadTime = 2000;
    public boolean isOpenVolume = true;
    public boolean isOpenRealTimeMode = false;
    /**
     * Written as 60*1000 = 60000; connectTimeout is 20*1000 = 20000.
     */
    public long serverTimeout = 60*1000;
    public long connectTimeout = 20*1000;
    public long sampleRate = 16000;  // Hz
    public int sampleBytes = 2;      // bytes
    public int channel = 1;          // mono
    public String userNativeZipPath = "";  //离线资源zip路径
    public String offLineSourceType = "";
    public String project = ""; //项目标识

    /**
     * A default is replaced only when its key exists; for example, a missing userId stays "guest".
     * A present key with a value of the wrong type becomes 0 or false through optLong, optInt or
     * optBoolean.
     */
    public static ClientConfig parseJson(String json) {
        ClientConfig config = new ClientConfig();
        JSONObject obj;
        try {
            obj = new JSONObject(json);

            if (obj.has("logEnable"))
                config.logEnable = obj.optLong("logEnable");
            if (obj.has("logLevel"))
                config.logLevel = obj.optLong("logLevel");
            if (obj.has("appKey"))
                config.appKey = obj.optString("appKey");
            if (obj.has("secretKey"))
                config.secretKey = obj.optString("secretKey");
            if (obj.has("userId"))
                config.userId = obj.optString("userId");
            if (obj.has("isOpenVad"))
                config.isOpenVad = obj.optBoolean("isOpenVad");
            if (obj.has("frontVadTime"))
                config.frontVadTime = obj.optLong("frontVadTime");
            if (obj.has("backVadTime"))
                config.backVadTime = obj.optLong("backVadTime");
            if (obj.has("isOpenVolume"))
                config.isOpenVolume = obj.optBoolean("isOpenVolume");
            if (obj.has("isOpenRealTimeMode"))
                config.isOpenRealTimeMode = obj.optBoolean("isOpenRealTimeMode");
            if (obj.has("serverTimeout"))
                config.serverTimeout = obj.optLong("serverTimeout");
            if (obj.has("connectTimeout"))
                config.connectTimeout = obj.optLong("connectTimeout");
            if (obj.has("sampleRate"))
                config.sampleRate = obj.optLong("sampleRate");
            if (obj.has("sampleBytes"))
                config.sampleBytes = obj.optInt("sampleBytes");
            if (obj.has("channel"))
                config.channel = obj.optInt("channel");
            if (obj.has("project"))
                config.project = obj.optString("project");
            if(obj.has("offLineSourceType"))
                config.offLineSourceType = obj.optString("offLineSourceType");
            if(obj.has("userNativeZipPath"))
                config.userNativeZipPath = obj.optString("userNativeZipPath");
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, so malformed JSON yields an
            // all-default config in which appKey and secretKey are null.
            e.printStackTrace();
        }
        return config;
    }
}
