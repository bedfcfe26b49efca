/*
 * Looks up the device's public IP address and, where possible, a rough location, through three
 * public HTTP endpoints tried one after another, and caches the first success. getIp queues
 * callers under a lock, and only the first caller of a burst posts a lookup to the UI thread. That
 * lookup answers from the cache when both IP and geo are present; otherwise it runs the fallback
 * chain. Each endpoint is called through Retrofit with RxJava: the request runs on the io
 * scheduler and results come back on the Android main thread. The outcome is then handed to every
 * queued caller at once.
 */
package com.ralbetec.jalnoren.ad.apibase.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public class ClientIpInfo {
    private static final String TAG = "ClientIpInfo";
    private static final String IPINFO_GEO_API = "https://ipinfo.io/";
    private static final String IPSB_GEO_API = "https://api.ip.sb/geoip";
    private static final String CLOUDFLARE_NO_GEO_API = "https://cloudflare.com/cdn-cgi/trace";


    /**
     * Holder idiom: the JVM creates mInstance on the first getInstance call, once, without
     * explicit locking.
     */
    private static final class ClientIpInfoHolder {
        public static final ClientIpInfo mInstance = new ClientIpInfo();
    }

    public static ClientIpInfo getInstance() {
        return ClientIpInfoHolder.mInstance;
    }

    private ClientIpInfo() {
    }

    /**
     * Volatile so getIpCached and getGeoCached on any thread see the latest Cache object, which is
     * always swapped whole and never edited in place.
     */
    private volatile Cache mCache;
    /**
     * Guarded by its own monitor. A non-empty list means a lookup is in flight, and every entry
     * waits for the same result.
     */
    private final ArrayList<GetIpCallback> mExternalListeners = new ArrayList<>();

    private final GetIpService mJsonService = new Retrofit.Builder()
            .baseUrl(IPINFO_GEO_API)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(GetIpService.class);

    private final GetIpService mStringService = new Retrofit.Builder()
            .baseUrl(CLOUDFLARE_NO_GEO_API.substring(0, CLOUDFLARE_NO_GEO_API.indexOf("/",
                    CLOUDFLARE_NO_GEO_API.indexOf("://") + 3) + 1))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(GetIpService.class);

    /**
     * Returns null until a lookup has succeeded, and also after a trace-only result, which carries
     * no geo.
     */
    public IPGeo getGeoCached() {
        if (mCache != null) {
            return mCache.mGeo;
        }
        return null;
    }

    public String getIpCached() {
        if (mCache != null) {
            return mCache.mIp;
        }
        return null;
    }

    /**
     * Builds a fresh Cache and publishes it with one volatile write, so a reader never sees the
     * new IP paired with an old geo. The cache is set before the listener runs, so the listener
     * already finds the new values there.
     */
    private void cacheResultCallback(@NonNull String ip, @Nullable IPGeo geo, GetIpCallback listener) {
        Cache cache = new Cache();
        cache.mIp = ip;
        cache.mGeo = geo;
        mCache = cache;
        listener.onResult(ip, geo);
    }

    /**
     * Tries IPINFO_GEO_API, then IPSB_GEO_API, then the trace URL; each step starts only from the
     * previous step's onFail. If all three fail, the caller gets the three messages joined by
     * newlines, in that order.
     */
    private void getIpWithGeoToCache(@NonNull final GetIpCallback callback) {
        getIpFromIpInfoIoNoCache(new GetIpCallback() {
            @Override
            public void onResult(@NonNull String ip, @Nullable IPGeo geo) {
                cacheResultCallback(ip, geo, callback);
            }

            @Override
            public void onFail(final String name1_result) {
                getIpFromIpSbNoCache(new GetIpCallback() {
                    @Override
                    public void onResult(@NonNull String ip, @Nullable IPGeo geo) {
                        cacheResultCallback(ip, geo, callback);
                    }

                    @Override
                    public void onFail(final String name2_result) {
                        getIpFromCloudflareNoCache(new GetIpCallback() {
                            @Override
                            public void onResult(@NonNull String ip, @Nullable IPGeo geo) {
                                cacheResultCallback(ip, geo, callback);
                            }

                            @Override
                            public void onFail(String result) {
                                callback.onFail(name1_result + "\n" + name2_result + "\n" + result);
                            }
                        });
                    }
                });
            }
        });
    }

    private void getIpMainThread(@NonNull final GetIpCallback callback) {
        // A cached entry counts only when both IP and geo are present. A trace-only success caches
        // a null geo, so the next call queries the endpoints again.
        if (mCache == null || mCache.mIp == null || mCache.mGeo == null) {
            getIpWithGeoToCache(callback);
        } else {
            callback.onResult(mCache.mIp, mCache.mGeo);
        }
    }

    private void getIpFromIpInfoIoNoCache(@NonNull final GetIpCallback callback) {
        // A one-slot array, because the anonymous Observer can only capture an effectively final
        // local but must store the Disposable it receives later.
        Disposable[] disposable = new Disposable[1];
        mJsonService.ipInfoIo(IPINFO_GEO_API)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<IpInfoResult>>() {

                    private void dispose() {
                        if (disposable[0] != null) {
                            disposable[0].dispose();
                            disposable[0] = null;
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable[0] = d;
                    }

                    @Override
                    public void onNext(Response<IpInfoResult> response) {
                        // With Response<T> as the element type, Retrofit sends non-2xx replies to
                        // onNext, not onError; a 429, for example, ends as "Return http code is
                        // 429". Only transport or parse errors reach onError.
                        int code = response.code();
                        if (code == 200) {
                            IpInfoResult result = response.body();
                            if (result != null) {
                                IPGeo geo = new IPGeo();
                                geo.countryCode = result.country;
                                if (result.loc != null) {
                                    // loc holds "latitude,longitude"; "37.4,-122.1" gives 37.4 and
                                    // -122.1. With fewer than two parts, both coordinates stay
                                    // null.
                                    String[] tmp = result.loc.split(",");
                                    if (tmp.length > 1) {
                                        geo.latitude = Float.parseFloat(tmp[0]);
                                        geo.longitude = Float.parseFloat(tmp[1]);
                                    }
                                }
                                geo.timeZone = result.timeZone;
                                // Called on the main thread, because of the observeOn above.
                                callback.onResult(result.ip, geo);
                            } else {
                                callback.onFail("Return result is null");
                            }
                        } else {
                            callback.onFail("Return http code is " + code);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Disposes before reporting, so the subscription is released whether or
                        // not the callback throws.
                        dispose();
                        callback.onFail("Exception with: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }
                });
    }

    private void getIpFromIpSbNoCache(@NonNull final GetIpCallback callback) {
        Disposable[] disposable = new Disposable[1];
        mJsonService.ipSb(IPSB_GEO_API)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<IpSbResult>>() {

                    private void dispose() {
                        if (disposable[0] != null) {
                            disposable[0].dispose();
                            disposable[0] = null;
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable[0] = d;
                    }

                    @Override
                    public void onNext(Response<IpSbResult> response) {
                        int code = response.code();
                        if (code == 200) {
                            IpSbResult result = response.body();
                            if (result != null) {
                                IPGeo geo = new IPGeo();
                                // Here the endpoint returns coordinates as separate strings. Each
                                // is parsed only when present, and a missing one stays null in
                                // IPGeo.
                                geo.countryCode = result.country_code;
                                if (result.latitude != null) {
                                    geo.latitude = Float.parseFloat(result.latitude);
                                }
                                if (result.longitude != null) {
                                    geo.longitude = Float.parseFloat(result.longitude);
                                }
                                geo.timeZone = result.timeZone;
                                callback.onResult(result.ip, geo);
                            } else {
                                callback.onFail("Return result is null");
                            }
                        } else {
                            callback.onFail("Return http code is " + code);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dispose();
                        callback.onFail("Exception with: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }
                });
    }

    private void getIpFromCloudflareNoCache(@NonNull final GetIpCallback callback) {
        Disposable[] disposable = new Disposable[1];
        mStringService.cloudflare(CLOUDFLARE_NO_GEO_API)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {

                    private void dispose() {
                        if (disposable[0] != null) {
                            disposable[0].dispose();
                            disposable[0] = null;
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable[0] = d;
                    }

                    @Override
                    public void onNext(Response<String> response) {
                        // Anything other than a 200 with a body holding an "ip" line falls through
                        // to the single "Return result is invalid" failure below.
                        if (response.code() == 200) {
                            String responseBody = response.body();
                            if (responseBody != null) {
                                String ip = null;
                                String countryCode = null;
                                // The trace body is made of "key=value" lines
                                for (String line : responseBody.split("\n")) {
                                    String[] keyValue = line.split("=");
                                    if (keyValue.length > 1) {
                                        if ("ip".equals(keyValue[0])) {
                                            ip = keyValue[1];
                                        } else if ("loc".equals(keyValue[0])) {
                                            // The trace's "loc" value is stored as the country
                                            // code; these two keys are the only fields taken from
                                            // the trace.
                                            countryCode = keyValue[1];
                                        }
                                    }
                                }
                                if (ip != null) {
                                    // Geo stays null when no loc line was found, so the caller
                                    // gets an IP with no location.
                                    IPGeo geo = null;
                                    if (countryCode != null) {
                                        geo = new IPGeo();
                                        geo.countryCode = countryCode;
                                    }
                                    callback.onResult(ip, geo);
                                    return;
                                }
                            }
                        }
                        callback.onFail("Return result is invalid");
                    }

                    @Override
                    public void onError(Throwable e) {
                        dispose();
                        callback.onFail("Exception with: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }
                });
    }

    /**
     * Calls that overlap are merged. Only the caller that finds the list empty starts a lookup.
     * Later callers just queue and get the same result, and the list is cleared when it is
     * delivered.
     */
    public void getIp(@NonNull final GetIpCallback callback) {
        // Checking for an empty list and adding happen under one lock, so exactly one caller of a
        // burst sees it empty and starts the lookup.
        boolean callMainThread;
        synchronized (mExternalListeners) {
            callMainThread = mExternalListeners.isEmpty();
            mExternalListeners.add(callback);
        }
        if(callMainThread) {
            // getIpMainThread is run through ThreadHelper.postUiThread rather than called
            // directly, so the cache check and chain start happen there.
            ThreadHelper.postUiThread(() -> getIpMainThread(new GetIpCallback() {
                @Override
                public void onResult(@NonNull String ip, @Nullable IPGeo geo) {
                    synchronized (mExternalListeners) {
                        // Listeners run on the UI thread while the list lock is held. The list is
                        // copied and cleared before the listeners are called, so a listener may
                        // call getIp again.
                        ArrayList<GetIpCallback> listeners = new ArrayList<>(mExternalListeners);
                        mExternalListeners.clear();
                        for (GetIpCallback cb : listeners) {
                            cb.onResult(ip, geo);
                        }

                        // Adds the country to the log line only when geo is non-null.
                        LogUtil.i(TAG, () -> "External IP: " + ip + (geo == null ? ""
                                : ("\tCountry :" + geo.countryCode)));
                    }
                }

                @Override
                public void onFail(String message) {
                    synchronized (mExternalListeners) {
                        // Same drain as onResult: the copy and clear run before any callback, so
                        // every waiting caller gets this message once, and a new getIp starts a
                        // fresh lookup.
                        ArrayList<GetIpCallback> listeners = new ArrayList<>(mExternalListeners);
                        mExternalListeners.clear();
                        for (GetIpCallback cb : listeners) {
                            cb.onFail(message);
                        }
                    }
                }
            }));
        }
    }

    /**
     * onResult always gets a non-null IP; geo may be null, and its fields may be null as well.
     */
    public interface GetIpCallback {
        void onResult(@NonNull String ip, @Nullable IPGeo geo);
        void onFail(String message);
    }

    /**
     * Boxed Floats so that a missing coordinate is null, not 0. A trace result fills only
     * countryCode.
     */
    public static class IPGeo {
        public String countryCode;
        public Float latitude;
        public Float longitude;
        public String timeZone;
    }

    /**
     * Immutable in practice: fields are set only before the object is published through mCache.
     */
    private static class Cache {
        private String mIp;
        private IPGeo mGeo;
    }

    /**
     * Every method takes the full request URL. Only ipInfoIo sends a fixed User-Agent header.
     */
    private interface GetIpService {
        @GET
        @Headers("User-Agent: curl/8.4.0")
        Observable<Response<IpInfoResult>> ipInfoIo(@Url String url);

        @GET
        Observable<Response<IpSbResult>> ipSb(@Url String url);

        @GET
        Observable<Response<String>> cloudflare(@Url String url);
    }

    /**
     * Gson targets for the first JSON endpoint. city and region are parsed but not copied into
     * IPGeo.
     */
    private static class IpInfoResult {
        @SerializedName("ip")
        public String ip;
        @SerializedName("city")
        public String city;
        @SerializedName("region")
        public String region;
        @SerializedName("country")
        public String country;
        @SerializedName("loc")
        public String loc;
        @SerializedName("timezone")
        public String timeZone;
    }

    /**
     * Gson targets for the second JSON endpoint. Coordinates come back as strings and are
     * converted with Float.parseFloat in onNext.
     */
    private static class IpSbResult {
        @SerializedName("ip")
        public String ip;
        @SerializedName("city")
        public String city;
        @SerializedName("region")
        public String region;
        @SerializedName("country_code")
        public String country_code;
        @SerializedName("latitude")
        public String latitude;
        @SerializedName("longitude")
        public String longitude;
        @SerializedName("timezone")
        public String timeZone;
    }
}
