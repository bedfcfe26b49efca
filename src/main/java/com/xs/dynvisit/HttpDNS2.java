/*
 * Finds a reachable gateway address and reports it through an HttpDnsListener. resolveFromCache
 * starts a 10-second timeout, then either rechecks the host/IP pair cached in preferences or walks
 * the gateway list. Each gateway's entry_param_config reply gives a list of wss endpoints;
 * tryNextIp takes them one at a time, sends literal IPv4 addresses straight to healthCheckIps, and
 * resolves host names at sServerHost first. Every request runs on a two-thread pool, and each
 * async step calls the next one from its callback. The steps share the two cursor fields, mWssList
 * and mIsReturnIp. A healthy IP reaches listener.onFailure(ip), while exhausted lists or the
 * timeout reach listener.onSuccess().
 */
package com.xs.dynvisit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.core.HttpDnsListener;
import com.core.ResponseCallback;
import com.core.entity.BasicUrlsEntity;
import com.core.entity.GingerEndpointsEntity;
import com.core.entity.ServiceConfigEntity;
import com.core.entity.StaticGingerEndpointsEntity;
import com.core.sp.PreferencesManager;
import com.xs.utils.IpUtils;
import com.xs.utils.JsonUtils;
import com.xs.utils.LocalLog;
import com.xs.utils.UploadLoggerLightUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance keeps its own cursors, endpoint list and thread pool, so one instance drives one
 * resolution walk at a time.
 */
public class HttpDNS2 {
    private Context context;
    private HttpDnsListener listener;
    // mIsReturnIp 为true的时候 不能再去回调 回到外面再做网络请求了
    private AtomicBoolean mIsReturnIp = new AtomicBoolean(false);

    /**
     * Replaced as a whole by handleNewUrls with the wss list of the latest config reply; tryNextIp
     * reads it through mCurrentIpIndex.
     */
    private ArrayList<String> mWssList = new ArrayList<>();
    /**
     * Cursor into mDomainNameArr; tryNextDomain reads it and then advances it, and resets it to 0
     * once it passes the end.
     */
    private int mCurrentDomainNameIndex;

    /**
     * Holds two threads. When scheduleTimeout is used, its sleeping task holds one of them for 10
     * seconds, so the request tasks queue on the other.
     */
    private ExecutorService executor;
    private String mApplicationId;
    private String userId;
    /**
     * Cursor into mWssList; handleNewUrls resets it to 0 and tryNextIp advances it after each
     * endpoint it starts.
     */
    private int mCurrentIpIndex;
    private String mDeviceId;
    private String mBizId;
    private String mWarrantId;
    private String[] mDomainNameArr;
    public final static String[] staticGateHosts = {
            "static-node-01.gateway.example",
            "static-node-02.gateway.example",
            "static-node-03.gateway.example",
    };
    public final static String[] trialHosts = {
            "trial-node.gateway.example"
    };
    private final static String[] defaultGateHosts = {
            "main.gateway.example",
            "node-01.gateway.example",
            "node-02.gateway.example",
            "node-03.gateway.example",
            "203.0.113.10",
            "203.0.113.11"
    };
    public final static String[] allGateHosts = {
            "main.gateway.example",
            "node-01.gateway.example",
            "node-02.gateway.example",
            "node-03.gateway.example",
            "203.0.113.10",
            "203.0.113.11",
            "trial.gateway.example"
    };
    private final static String[] sAliServerIps = {"203.107.1.1", "203.107.1.33", "203.107.1.34", "203.107.1.35"};
    /**
     * Checked by the HTTPS hostname verifier; this array has no entries, so the check rejects
     * nothing.
     */
    private final static String[] sBlockedHosts = new String[]{};
    // The one address both the gateway walk and the resolver use in place of the fixed lists above:
    // this machine.
    public static String sServerHost = "127.0.0.1";
    /**
     * When true, every entry_param_config request adds init_servers=static, and handleNewUrls
     * reads the static endpoint list instead of the regular one.
     */
    private boolean useStaticServers;
    /**
     * Picks the scheme for the resolver request only; gateway and health-check URLs are always
     * built with https.
     */
    private boolean useHttps;

    /**
     * Stores the identifiers used in every config query string. It starts the pool and the upload
     * logger but sends no request until resolveFromCache is called.
     */
    public HttpDNS2(Context context, String applicationId, String userId, String bizId, String deviceId, String warrantId, boolean useStaticServers, boolean useHttps) {
        this.executor = Executors.newFixedThreadPool(2);
        this.context = context;
        this.mApplicationId = applicationId;
        this.userId = userId;
        this.mBizId = bizId;
        this.mDeviceId = deviceId;
        this.mWarrantId = warrantId;
        this.useStaticServers = useStaticServers;
        this.useHttps = useHttps;
        // The gateway list tryNextDomain walks. The indexes below always start at its head.
        mDomainNameArr = new String[]{sServerHost};
        mCurrentDomainNameIndex = 0;
        mCurrentIpIndex = 0;
        UploadLoggerLightUtils.init(applicationId, deviceId, warrantId);
    }

    public void setListener(HttpDnsListener listener) {
        this.listener = listener;
    }

    /**
     * Plain-HTTP GET on the pool with 1-second connect and read timeouts. The body goes to the
     * callback's onFailure(String), and onSuccess() runs when anything throws.
     */
    private void httpGet(String originalUrl, final ResponseCallback resultCallback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(originalUrl).openConnection();
                    connection.setConnectTimeout(1000);
                    connection.setReadTimeout(1000);

                    DataInputStream input = new DataInputStream(connection.getInputStream());
                    byte[] buffer = new byte[4096];
                    int length;
                    StringBuilder response = new StringBuilder();
                    // Each chunk of up to 4096 bytes is turned into text on its own, with the
                    // platform default charset, before it is appended.
                    while ((length = input.read(buffer)) != -1) {
                        response.append(new String(buffer, 0, length));
                    }
                    LocalLog.logWarn("HttpDns2", "Response: " + response.toString());
                    if (resultCallback != null) {
                        resultCallback.onFailure(response.toString());
                    }

                } catch (Throwable e) {
                    Log.w("HttpDns2", "normal request failed.", e);
                    if (resultCallback != null) {
                        resultCallback.onSuccess();
                    }
                }
            }
        });
    }

    /**
     * Asks the resolver at sServerHost; a non-200 status or any exception reports resolution as failed.
     */
    private void resolveViaAliServer(int alyServerIndex, String host) {
        // alyServerIndex counts attempts; only index 0 sends a request, and any later index
        // reports overall failure at once.
        LocalLog.logDebug("HttpDns2", "httpDnsReqeust originalUrl: " + host);
        final int[] attempt = {alyServerIndex};
        // Caps retries at one: a first attempt that fails calls back in with 1, which lands here
        // and ends in onResolveFailed.
        if (attempt[0] >= 1) {
            onResolveFailed();
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String finalUrl;
                    String alyServerIp = sServerHost;
                    LocalLog.logWarn("HttpDns2", "ali server ip: " + alyServerIp);
                    if (useHttps) {
                        finalUrl = "https://" + alyServerIp + "/" + mBizId + "/d?host=" + host;
                    } else {
                        finalUrl = "http://" + alyServerIp + "/" + mBizId + "/d?host=" + host;
                    }
                    LocalLog.logDebug("HttpDns2", "resolveUrl: " + finalUrl);
                    URL url = new URL(finalUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(1000);
                    connection.setReadTimeout(1000);
                    // A non-200 status counts as a failed attempt, and the recursive call below
                    // runs with attempt 1 and so ends the walk.
                    int responseCode = connection.getResponseCode();
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        connection.disconnect();
                        attempt[0]++;
                        resolveViaAliServer(attempt[0], host);
                        LocalLog.logWarn("HttpDns2", "parse ip failed");
                        return;
                    }
                    StringBuilder response = new StringBuilder();
                    try {
                        InputStream input = connection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                        try {
                            String line;
                            while ((line = reader.readLine()) != null) {
                                response.append(line);
                            }
                        } finally {
                            reader.close();
                        }
                    } finally {
                        connection.disconnect();
                    }
                    // The reply must be a JSON object with an ips array. org.json's getJSONArray
                    // throws when the key is missing, and the catch below turns that into the same
                    // retry path.
                    JSONObject json = new JSONObject(response.toString());
                    JSONArray ips = json.getJSONArray("ips");
                    // An empty array moves on to the next wss endpoint rather than reporting
                    // failure.
                    if (ips == null || ips.length() == 0) {
                        LocalLog.logError("HttpDns2", "ips.length() is 0...");
                        tryNextIp();
                    } else {
                        LocalLog.logDebug("HttpDns2", "httpDns ip: " + ips.toString());
                        healthCheckIps(0, ips, host);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    attempt[0]++;
                    resolveViaAliServer(attempt[0], host);
                    LocalLog.logError("HttpDns2", "parse ip failed");
                }
            }
        });
    }

    /**
     * Checks the IPs in order, starting at index, by fetching /healthy_check on each with host as
     * the TLS name and Host header. Example with ["a","b"]: "a" fails, so index 1 checks "b"; "b"
     * fails, so index 2 ≥ length 2 and tryNextIp moves on.
     */
    private void healthCheckIps(int index, final JSONArray ips, final String host) {
        final int[] attempt = {index};
        if (attempt[0] >= ips.length()) {
            tryNextIp();
            return;
        }
        // optString returns an empty string for a null entry, and the isEmpty test below then
        // sends that entry down the not-OK path.
        final String ip = ips.optString(attempt[0]);
        String url = "https://" + ip + "/healthy_check";
        requestUrl(host, url, new ResponseCallback() {
            @Override
            public void onFailure(String responseStr) {
                LocalLog.logWarn("HttpDns2", "OkReqeust responseSuccess");
                // Only a body of exactly "OK" counts as healthy; any other body goes to the same
                // path as a request that threw.
                if ("OK".equals(responseStr) && !TextUtils.isEmpty(ip)) {
                    // Only the first healthy pair is stored; later healthy IPs do not overwrite it
                    // until something clears the cache. The "_Host_" separator is what
                    // resolveFromCache splits on.
                    if (!hasUsefulIp()) {
                        String cacheStr = host + "_Host_" + ip;
                        PreferencesManager.getInstance(context).saveUsefulIp(cacheStr);
                    }
                    LocalLog.logWarn("HttpDns2", "ipHealthyCheck  isReturnIp: " + mIsReturnIp.get());
                    // If the flag is already set, compareAndSet clears it and this result is not
                    // reported; otherwise the flag is set and the listener receives the IP.
                    // onResolveFailed shares the same flag.
                    if (!mIsReturnIp.compareAndSet(true, false)) {
                        mIsReturnIp.set(true);
                        if (listener != null) {
                            listener.onFailure(ip);
                        }
                    }
                } else {
                    // Here this refers to the anonymous callback, so a non-OK body moves to the
                    // next IP just as a thrown request does.
                    this.onSuccess();
                }
            }

            @Override
            public void onSuccess() {
                LocalLog.logWarn("HttpDns2", "OkReqeust responseFail");
                // The attempt array gives the anonymous class a changeable copy of the index to
                // advance.
                attempt[0]++;
                healthCheckIps(attempt[0], ips, host);
            }
        });
    }

    /**
     * Dispatch is by substring. Any URL containing "https" goes through httpsGet with the host;
     * other URLs containing "http" go through httpGet, which ignores the host.
     */
    private void requestUrl(String host, String url, ResponseCallback resultCallback) {
        if (TextUtils.isEmpty(url)) {
            onResolveFailed();
        }
        if (url.contains("https")) {
            httpsGet(host, url, resultCallback);
        } else if (url.contains("http")) {
            httpGet(url, resultCallback);
        } else {
            onResolveFailed();
        }
    }

    /**
     * HTTPS GET on the pool. The connection can target a bare IP while both the certificate check
     * and the Host header use host. The body goes to onFailure(String), a throw triggers
     * onSuccess(), and each result is also sent to the upload logger.
     */
    private void httpsGet(final String host, final String originalUrl, final ResponseCallback resultCallback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpsURLConnection connection;
                try {
                    // Captured before the custom verifier is installed so the custom verifier can
                    // hand the real certificate check to the platform default.
                    final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    // the system's default trust managers check the server certificate chain
                    sslContext.init(null, null, new SecureRandom());
                    // Sets the process-wide default socket factory, which affects every
                    // HttpsURLConnection opened afterwards, not just this one.
                    HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());

                    connection = (HttpsURLConnection) new URL(originalUrl).openConnection();
                    // When host is given, the certificate is checked against that name instead of
                    // the IP in the URL; with a null host, such as in requestEntryConfig, the
                    // URL's own host name is used.
                    connection.setHostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            if (TextUtils.isEmpty(hostname)) {
                                return false;
                            }
                            if (Arrays.asList(sBlockedHosts).contains(hostname)) {
                                return false;
                            }
                            String expectedHost = TextUtils.isEmpty(host) ? hostname : host;
                            return defaultVerifier.verify(expectedHost, session);
                        }
                    });
                    connection.setConnectTimeout(1000);
                    connection.setReadTimeout(1000);
                    // Lets a server reached by IP select the virtual host that the logical domain
                    // names.
                    if (!TextUtils.isEmpty(host)) {
                        connection.setRequestProperty("Host", host);
                    }
                    connection.disconnect();
                    LocalLog.logWarn("HttpDns2", "originalUrl: " + originalUrl);
                    DataInputStream input = new DataInputStream(connection.getInputStream());
                    byte[] buffer = new byte[4096];
                    int length;
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try {
                        while ((length = input.read(buffer)) != -1) {
                            bytes.write(buffer, 0, length);
                        }
                    } finally {
                        input.close();
                    }
                    // The whole body is collected as bytes first and decoded once, with the
                    // platform default charset.
                    StringBuilder response = new StringBuilder(new String(bytes.toByteArray()));
                    LocalLog.logWarn("HttpDns2", "Response: " + response.toString());
                    if (resultCallback != null) {
                        resultCallback.onFailure(response.toString());
                    }
                    //上传到日志服务器
                    UploadLoggerLightUtils instance = UploadLoggerLightUtils.getInstance();
                    if (instance != null) {
                        instance.logDynamicRoute(originalUrl, response.toString());
                    }
                } catch (Throwable e) {
                    Log.w("HttpDns2", "normal request failed.", e);
                    if (resultCallback != null) {
                        resultCallback.onSuccess();
                    }
                    //上传到日志服务器
                    UploadLoggerLightUtils instance = UploadLoggerLightUtils.getInstance();
                    if (instance != null) {
                        instance.logError(originalUrl, e.getLocalizedMessage());
                    }
                }

            }
        });
    }

    /**
     * Schedules onResolveFailed to run 10 seconds later, whether or not the resolution has already
     * finished by then; the shared flag decides whether the listener hears it.
     */
    private void scheduleTimeout() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10 * 1000);
                    onResolveFailed();
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * 开始使用httpDns解析出来的IP进行健康检查
     */
    public void resolveFromCache() {
        // The timeout is queued before any request, so a walk that never ends still produces a
        // report.
        scheduleTimeout();
        if (hasUsefulIp()) {
            String ipStr = PreferencesManager.getInstance(context).getUsefulIp();
            String[] split = ipStr.split("_Host_");
            if (split.length >= 2) {
                String domainName = split[0];
                String ip_HttpDNS = split[1];
                LocalLog.logWarn("HttpDns2", "domainName: " + domainName + "   ip: " + ip_HttpDNS);
                recursionGetUrlsByIp(ip_HttpDNS, domainName);
            } else {
                // The domain walk is started before the bad cache entry is cleared; both happen on
                // this thread.
                tryNextDomain();
                PreferencesManager.getInstance(context).clearUsefulIp();
            }
        } else {
            tryNextDomain();
        }
    }

    /**
     * 检查本地是否保存可用的IP
     *
     * @return true本地存有可用的IP false本地没有保存可用的IP
     */
    private boolean hasUsefulIp() {
        // The stored pair counts as present whenever the preference string is non-empty, even if
        // it does not contain the "_Host_" separator.
        boolean hasUsefulIp = !TextUtils.isEmpty(PreferencesManager.getInstance(context).getUsefulIp());
        LocalLog.logWarn("HttpDns2", "isHaveUsefulIp: " + hasUsefulIp);
        return hasUsefulIp;
    }

    /**
     * 通过IP进行健康检查
     *
     * @param domainName
     * @param ip
     */
    private void recursionGetUrlsByIp(final String ip, final String domainName) {

        // The same config query that requestEntryConfig sends, but aimed at the cached IP with the
        // cached domain as the TLS name and Host header.
        String currentNativeUrl = "https://" + ip + "/entry_param_config?application_id=" + mApplicationId
                + "&client_type=app"
                + (useStaticServers ? "&init_servers=static" : "")
                + "&device_id=" + mDeviceId + "&warrant_id=" + mWarrantId + "&userid=" + userId;
        LocalLog.logDebug("HttpDns2", "recursionGetEvaluatingUrlsByIp，currentNativeUrl：" + currentNativeUrl);
        requestUrl(domainName, currentNativeUrl, new ResponseCallback() {
            @Override
            public void onFailure(String responseStr) {
                // An empty body, like a thrown request, throws the cached pair away and falls back
                // to the gateway walk.
                if (!TextUtils.isEmpty(responseStr)) {
                    ServiceConfigEntity serviceConfig = JsonUtils.parseServiceConfig(responseStr);
                    UploadLoggerLightUtils instance = UploadLoggerLightUtils.getInstance();
                    if (instance != null) {
                        instance.setServiceConfig(serviceConfig);
                    }
                    if (serviceConfig == null) {
                        startHealthCheck(ip, domainName);
                        return;
                    }
                    ServiceConfigEntity.GingerDynamicRouteBean dynamicRoute = serviceConfig.getDynamicRoute();
                    if (dynamicRoute == null) {
                        startHealthCheck(ip, domainName);
                        return;
                    }
                    // A dynamic-route second value of exactly 1 rejects the cached IP. Any other
                    // value, or a reply that does not parse, keeps it and goes on to health-check
                    // it.
                    int second = dynamicRoute.getSecond();
                    if (second != 1) {
                        startHealthCheck(ip, domainName);
                        return;
                    }
                    tryNextDomain();
                    PreferencesManager.getInstance(context).clearUsefulIp();
                } else {
                    tryNextDomain();
                    PreferencesManager.getInstance(context).clearUsefulIp();
                }
            }

            @Override
            public void onSuccess() {
                tryNextDomain();
                PreferencesManager.getInstance(context).clearUsefulIp();
            }
        });

    }


    /**
     * Wraps one IP in a JSONArray so the single-IP check reuses the list walk in healthCheckIps.
     */
    private void startHealthCheck(String ip, String domainName) {
        JSONArray ips = new JSONArray();
        ips.put(ip);
        healthCheckIps(0, ips, domainName);
    }

    /**
     * Loads config from the current gateway and passes the body to handleNewUrls; a thrown request
     * passes an empty string, which handleNewUrls treats as no reply.
     */
    private void fetchNewUrls() {
        requestEntryConfig(new ResponseCallback() {
            @Override
            public void onSuccess() {
                handleNewUrls("");
            }

            @Override
            public void onFailure(String responseStr) {
                handleNewUrls(responseStr);
            }
        });
    }

    /**
     * The URL is built here, on the caller's thread, from the cursor's current value, before
     * tryNextDomain advances the cursor.
     */
    private void requestEntryConfig(final ResponseCallback resultCallback) {
        Log.w("HttpDns2", "mCurrentDomainNameIndex: " + mCurrentDomainNameIndex + " urls: " + Arrays.toString(mDomainNameArr));
        try {
            // An index past the array's end throws on this thread, and the catch below turns that
            // into another tryNextDomain call.
            requestUrl(null, "https://" + mDomainNameArr[mCurrentDomainNameIndex] + "/entry_param_config?application_id=" + mApplicationId + "&client_type=app"
                            + (useStaticServers ? "&init_servers=static" : "")
                            + "&device_id=" + mDeviceId + "&warrant_id=" + mWarrantId
                            + "&userid=" + this.userId,
                    new ResponseCallback() {
                        @Override
                        public void onFailure(String responseStr) {
                            if (resultCallback != null) {
                                resultCallback.onFailure(responseStr);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            // A thrown request moves straight to the next gateway and never
                            // reaches resultCallback.
                            tryNextDomain();
                        }
                    });
        } catch (Exception e) {
            tryNextDomain();
        }
    }

    /**
     * Walks the gateway list. With the one-entry list set in the constructor, the first call
     * fetches from index 0 and moves the cursor to 1; the next call sees 1 ≥ 1, resets the cursor
     * to 0 and reports failure.
     */
    private void tryNextDomain() {
        LocalLog.logWarn("HttpDns2", "mCurrentDomainNameIndex: " + mCurrentDomainNameIndex + "  mDomainNameArr size: " + mDomainNameArr.length);
        if (mCurrentDomainNameIndex >= mDomainNameArr.length) {
            mCurrentDomainNameIndex = 0;
            onResolveFailed();
        } else {
            // The fetch is started before the increment, and the URL is already built by then, so
            // it uses the gateway the cursor pointed at.
            fetchNewUrls();
            mCurrentDomainNameIndex++;
        }
    }

    /**
     * Turns a config reply into the wss endpoint list. Most missing pieces move on to the next
     * gateway, but a missing static endpoint list ends the walk with a failure report.
     */
    private void handleNewUrls(String newUrlsStr) {
        LocalLog.logWarn("HttpDns2", "getNewUrls: " + newUrlsStr);
        if (!TextUtils.isEmpty(newUrlsStr)) {
            // The same body is parsed twice, once for the endpoint lists and once for the service
            // config passed to the upload logger.
            BasicUrlsEntity urlsEntity = JsonUtils.parseBasicUrls(newUrlsStr, useStaticServers);
            ServiceConfigEntity serviceConfig = JsonUtils.parseServiceConfig(newUrlsStr);
            UploadLoggerLightUtils instance = UploadLoggerLightUtils.getInstance();
            if (instance != null) {
                instance.setServiceConfig(serviceConfig);
            }
            if (urlsEntity == null) {
                tryNextDomain();
                return;
            }
            ArrayList<String> wss;
            if (useStaticServers) {
                StaticGingerEndpointsEntity staticEndpointsEntity = urlsEntity.getStaticEndpoints();
                if (staticEndpointsEntity == null) {
                    onResolveFailed();
                    return;
                }
                wss = staticEndpointsEntity.getWss();
            } else {
                GingerEndpointsEntity gingerEndpointsEntity = urlsEntity.getEndpoints();
                if (gingerEndpointsEntity == null) {
                    tryNextDomain();
                    return;
                }
                wss = gingerEndpointsEntity.getWss();
            }
            if (wss == null || wss.isEmpty()) {
                tryNextDomain();
            } else {
                // The cursor is reset before the list is swapped, so tryNextIp always starts at
                // the first endpoint of the new list.
                mCurrentIpIndex = 0;
                mWssList = wss;
                tryNextIp();
            }
        } else {
            tryNextDomain();
        }
    }

    /**
     * Tries one wss endpoint per call and advances the cursor, and each failure path comes back
     * here. After the last endpoint the gateway walk resumes; with no endpoints at all the cached
     * pair is also cleared.
     */
    private void tryNextIp() {
        LocalLog.logWarn("HttpDns2", "mCurrentIpIndex: " + mCurrentIpIndex + "  mWssList size: " + mWssList.size());
        if (mWssList == null || mWssList.isEmpty()) {
            PreferencesManager.getInstance(context).clearUsefulIp();
            tryNextDomain();
        } else {
            if (mCurrentIpIndex >= mWssList.size()) {
                mCurrentIpIndex = 0;
                tryNextDomain();
            } else {
                String hostName = mWssList.get(mCurrentIpIndex);
                // A literal IPv4 address is health-checked directly; a host name first goes
                // through resolveViaAliServer and is checked at the addresses returned.
                if (IpUtils.isValidIpv4(hostName)) {
                    LocalLog.logDebug("HttpDns2", "is ip yes");
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(hostName);
                    // For a literal IP, the fixed name main.gateway.example is used as the TLS
                    // name and Host header.
                    healthCheckIps(0, jsonArray, "main.gateway.example");
                } else {
                    LocalLog.logDebug("HttpDns2", "is ip no");
                    resolveViaAliServer(0, hostName);
                }
                // The endpoint was read before this increment, so the async check works on the
                // right entry while the cursor already points at the next one.
                mCurrentIpIndex++;
            }
        }
    }

    /**
     * The end point for every exhausted walk and for the timeout. It uses the same flag handshake
     * as a healthy result, so whichever report arrives first while the flag is clear reaches the
     * listener.
     */
    private void onResolveFailed() {
        LocalLog.logWarn("HttpDns2", "httpDNSDataFail,  isReturnIp: " + mIsReturnIp.get());
        //挨个尝试地址都不通的情况
        if (!mIsReturnIp.compareAndSet(true, false)) {
            mIsReturnIp.set(true);
            // Read once into a local so the null check and the call see the same listener, even if
            // setListener runs on another thread in between.
            HttpDnsListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onSuccess();
            }
        }
    }
}
