/*
 * Sends small JSON log records (errors, route results, SDK messages and plain messages) to a log
 * endpoint on a background thread pool, filtering some kinds by levels from a ServiceConfigEntity.
 * init must be called first to create the shared instance, and getInstance returns null before
 * that. Until setServiceConfig is called, logError sends everything. Afterwards logError,
 * logDynamicRoute and logAppSdk send only when the configured level matches, while logMessage
 * always sends. Each send builds its URL when its task runs, so ids and config set later still
 * affect records not yet posted.
 */
package com.xs.utils;

import android.os.StrictMode;
import android.text.TextUtils;

import com.core.entity.ServiceConfigEntity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadLoggerLightUtils {
    private static UploadLoggerLightUtils instance;
    /**
     * Cached pool: each send gets an idle or new thread, so records are posted concurrently and in
     * no guaranteed order.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    private ServiceConfigEntity serviceConfig;

    private String appId;
    private String deviceId;// 设备ID
    private String warrantId;
    private String userId;

    /**
     * True until a service config is set; while true, logError skips level filtering.
     */
    private boolean routeByDefault = true;

    /**
     * Only init creates instances. warrant_id goes through setWarrantId, so null or empty becomes
     * the empty string, while userId stays null until setUserId is called.
     */
    private UploadLoggerLightUtils( String app_id, String device_id, String warrant_id) {
        this.appId = app_id;
        this.deviceId = device_id;// 设备ID
        setWarrantId(warrant_id);
    }

    /**
     * The query carries app, user, device and warrant ids plus t in epoch milliseconds. The base
     * is the config's getConfig() string when non-empty, otherwise the built-in host. A userId
     * that is still null is formatted as the text null.
     */
    private String buildUrl() {
        String t = String.valueOf(System.currentTimeMillis());
        String url_p = "?eid=59&est=59&applicationId=%s&client_type=app&user_id=%s&device_id=%s" +
                "&warrant_id=%s&t=%s";
        String url = String.format(url_p, appId, userId, deviceId, warrantId, t);
        if (null != serviceConfig) {
            String config = serviceConfig.getConfig();
            if (!TextUtils.isEmpty(config)) {
                return config + url;
            }
        }
        return "https://log.client.example/bus" + url;
    }

    /**
     * Returns null only if a put fails; every caller then drops the record.
     */
    private JSONObject buildErrorJson(String url, String error) {
        JSONObject errorJson = new JSONObject();
        try {
            errorJson.put("url", url);
            errorJson.put("platform", "android");
            errorJson.put("err", error);
            return errorJson;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private JSONObject buildResultJson(String url, String result) {
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("url", url);
            resultJson.put("platform", "android");
            resultJson.put("result", result);
            return resultJson;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private JSONObject buildMsgJson(String msg) {
        JSONObject msgJson = new JSONObject();
        try {
            msgJson.put("msg", msg);
            msgJson.put("platform", "android");
            return msgJson;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Replaces any earlier instance, so a config or user id set on the old one is lost.
     */
    public static synchronized void init(String app_id, String device_id, String warrant_id) {
        instance = new UploadLoggerLightUtils(app_id, device_id, warrant_id);
    }

    /**
     * Enabled only when a config with an sdk section is present and its first value is 1.
     */
    public boolean isSdkLogEnabled() {
        if (serviceConfig != null) {
            ServiceConfigEntity.GingerSdkBean sdk = serviceConfig.getSdk();
            return sdk != null && sdk.getFirstValue() == 1;
        }
        return false;
    }

    public void logDynamicRoute(String url, String result) {
        if (null == serviceConfig) {
            return;
        }
        ServiceConfigEntity.GingerDynamicRouteBean dynamicRoute =
                serviceConfig.getDynamicRoute();
        if (null == dynamicRoute) {
            return;
        }
        JSONObject json = buildResultJson(url, result);
        if (null == json) {
            return;
        }
        // Only level 4 sends route results; any other level drops them.
        int level = dynamicRoute.getFirst();
        switch (level) {
            case 4:
                send(json);
                break;
            default:
                break;
        }

    }

    public void logError(String url, String error) {
        JSONObject json = buildErrorJson(url, error);
        if (null == json) {
            return;
        }
        // After setServiceConfig, only levels 3 and 4 send. If setServiceConfig was given null,
        // routeByDefault is false and serviceConfig is null, so every error is dropped.
        if (routeByDefault) {
            send(json);
        } else {
            if (null != serviceConfig) {
                ServiceConfigEntity.GingerDynamicRouteBean dynamicRoute =
                        serviceConfig.getDynamicRoute();
                if (null == dynamicRoute) {
                    return;
                }
                int level = dynamicRoute.getFirst();
                switch (level) {
                    case 3:
                    case 4:
                        send(json);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void logAppSdk(String msg) {
        if (null == serviceConfig) {
            return;
        }
        ServiceConfigEntity.GingerAppSdkBean appSdk = serviceConfig.getAppSdk();
        if (null == appSdk) {
            return;
        }

        JSONObject json = buildMsgJson(msg);
        if (null == json) {
            return;
        }
        // App-SDK messages go out only at level 4, which is read from getValue rather than
        // getFirst.
        int level = appSdk.getValue();
        switch (level) {
            case 4:
                send(json);
                break;
            default:
                break;
        }
    }

    public void logMessage(String msg) {
        JSONObject json = buildMsgJson(msg);
        if (null == json) {
            return;
        }
        send(json);
    }

    public void setServiceConfig(ServiceConfigEntity serviceConfig) {
        this.serviceConfig = serviceConfig;
        // Permanently switches logError from send-everything to level filtering for this instance.
        routeByDefault = false;
    }

    public void setUserId(String userId) {
        // Null or empty becomes the empty string, so the URL carries an empty user_id instead of
        // null.
        this.userId = TextUtils.isEmpty(userId) ? "" : userId;
    }

    public void setWarrantId(String warrantId) {
        this.warrantId = TextUtils.isEmpty(warrantId) ? "" : warrantId;
    }

    public static synchronized UploadLoggerLightUtils getInstance() {
        return instance;
    }

    public ServiceConfigEntity getServiceConfig() {
        return serviceConfig;
    }

    /**
     * Returns at once; the POST runs on the executor, and its outcome is not reported back because
     * failures are only printed.
     */
    public void send(JSONObject json) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    String url = buildUrl();
                    URL logUrl = new URL(url);
                    conn = (HttpURLConnection) logUrl.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Accept-Charset", "utf-8");
                    conn.setRequestProperty("ContentType", "utf-8");
                    conn.setRequestProperty("Content-Type", "application/json");
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                    DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
                    // The body is the JSON text encoded with the platform default charset.
                    outStream.write(String.valueOf(json).getBytes());
                    outStream.flush();
                    outStream.close();
                    int res = conn.getResponseCode();
                    // On 200 the response is read through to the end before disconnecting.
                    if (res == HttpURLConnection.HTTP_OK) {
                        InputStreamReader in = new InputStreamReader(conn.getInputStream());
                        BufferedReader buffer = new BufferedReader(in);
                        String inputLine = null;
                        String resultData = "";
                        while ((inputLine = buffer.readLine()) != null) {
                            resultData += inputLine + "\n";
                        }
                        in.close();
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Disconnect runs on every path, including non-200 responses and exceptions.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
