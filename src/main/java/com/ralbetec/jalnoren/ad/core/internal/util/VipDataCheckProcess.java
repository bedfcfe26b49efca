/*
 * Tracks the user's VIP state, pulled from the platform's VIP listener and refreshed at most every
 * five minutes through isVipMember, and scans newly loaded ad placement data for third-party ad
 * units while the user is a member. When such units exist, it reports the VIP state and the last
 * recorded config CDN URL to the analytics recorder, and it tells the VIP listener the outcome
 * either way. The CDN URL comes from an OkHttp interceptor that addErrorDataInterceptor installs
 * on the default network client. The check reads curIsMember as last stored, so updateVipData or
 * isVipMember must run first for the check to see the current state.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.IAnalyticsEventRecorder;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.UserVipData;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;
import com.ralbetec.jalnoren.network.BBNetwork;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.Nullable;

/**
 * 记录广告请求时所处的vip情况数据，及配置文件的cdn信息
 */
public class VipDataCheckProcess {

    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    private static final int CHECK_VIP_DATA_TIME_INTERVAL = 5 * 60 * 1000;

    /**
     * Created lazily on the first getInstance call.
     */
    private static VipDataCheckProcess instance;

    /**
     * 当前会员  0 非会员   1 会员
     */
    private int curIsMember = 0;
    /**
     * This and vipEndTime are copied from UserVipData on each update, go into the report string,
     * and reset to 0 when no data is available.
     */
    private long vipStartTime = 0L;
    private long vipEndTime = 0L;

    /**
     * Epoch milliseconds of the last refresh through isVipMember; setting it to 0 forces the next
     * call to refresh.
     */
    public long lastCheckVipDataTime = 0L;

    public static VipDataCheckProcess getInstance() {
        if(instance == null) {
            instance = new VipDataCheckProcess();
        }
        return instance;
    }

    /**
     * Only after this call and a matching successful response does cdnUrl hold a value for
     * reports.
     */
    public void addErrorDataInterceptor() {
        BBNetwork.getDefault().addInterceptor(new AdCdnDataINterceptor());
    }

    /**
     * 当前为vip且广告数据中存在第三方广告时上报排查数据并返回true
     */
    public boolean checkAdDataForVIPStatusAndReportSharjah(@Nullable Map<String, AdPlacement> newAdMap) {
        // Stays false if the check throws, so the listener is still told false.
        boolean requireToReport = false;
        try {
            if (isVipAndGetThirdAdData(newAdMap)) {
                // e.g. member 1, start 1000 and end 2000 give "1_1000_2000".
                String vipInfo = curIsMember + "_" + vipStartTime + "_" + vipEndTime;
                LogUtil.e(() -> "是vip且存在第三方广告，需要上报排查数据：" + vipInfo);
                reportAdDataToSharjah(vipInfo);
                requireToReport = true;
            } else {
                LogUtil.e(() -> "不需要上报排查数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so the listener hears the result even after an exception.
        AdConfig.IUserVipDataListener listener = BBAdPlatform.getInstance().getUserVipDataListener();
        if(listener != null) {
            listener.existThirdAdDataForVip(requireToReport);
        }
        return requireToReport;
    }

    /**
     * 返回当前的vip状态
     *
     * @return true当前是vip会员
     */
    public boolean isVipMember() {
        long curTime = System.currentTimeMillis();
        // Refreshes when more than 300000 ms have passed; with the initial 0, the first call
        // always refreshes.
        if (curTime - lastCheckVipDataTime > CHECK_VIP_DATA_TIME_INTERVAL) {
            updateVipData();
            lastCheckVipDataTime = curTime;
        }
        return curIsMember == 1;
    }

    public void updateVipData() {
        AdConfig.IUserVipDataListener listener = BBAdPlatform.getInstance().getUserVipDataListener();
        UserVipData vipData = null;
        if (listener != null) {
            vipData = listener.getUserVipData();
        }
        // A missing listener or null data resets all state through restData, including cdnUrl.
        if (vipData == null) {
            restData();
            return;
        }
        curIsMember = 0;
        if (vipData.isVip()) {
            curIsMember = 1;
        }
        vipStartTime = vipData.getVipStartTime();
        vipEndTime = vipData.getVipEndTime();
    }

    /**
     * Also clears cdnUrl, so a report sent after this carries an empty cdnInfo.
     */
    private void restData() {
        curIsMember = 0;
        vipStartTime = 0L;
        vipEndTime = 0L;
        cdnUrl = "";
    }

    /**
     * 判断当前vip下广告数据中是否存在第三方广告
     */
    private boolean isVipAndGetThirdAdData(Map<String, AdPlacement> newAdMap) {
        if (curIsMember == 0) {
            //是非会员直接返回
            LogUtil.e(() -> "非会员，不检查");
            return false;
        }
        if (newAdMap == null || newAdMap.isEmpty()) {
            LogUtil.e(() -> "adMap isNullOrEmpty");
            return false;
        }
        date:
        {
            boolean isExistsThirdAdData = false;
            AdConfig adConfig = BBAdPlatform.getInstance().getAdConfig();
            adMapFor:
            for (AdPlacement adPlacement : newAdMap.values()) {
                for (AdPlacement.AdUnit adUnit : adPlacement.getAdUnitList()) {
                    if (adUnit.getAdVertiserID() == 0) {
                        continue;
                    }
                    // In overseas mode only 999 is excluded, so an ID of 888 counts as third-party
                    // there.
                    if (adConfig.isOverseasProducts()) {
                        if (adUnit.getAdVertiserID() == 999) {
                            continue;
                        }
                        isExistsThirdAdData = true;
                        LogUtil.e(() -> "vip下存在第三方广告,当前广告数据：" + JsonUtil.toJson(adUnit));
                        // The labeled break leaves both loops at the first match.
                        break adMapFor;
                    } else {
                        if (adUnit.getAdVertiserID() == 999 || adUnit.getAdVertiserID() == 888) {
                            continue;
                        }
                        isExistsThirdAdData = true;
                        LogUtil.e(() -> "vip下存在第三方广告,当前广告数据：" + JsonUtil.toJson(adUnit));
                        break adMapFor;
                    }
                }
            }
            if (!isExistsThirdAdData) {
                LogUtil.e(() -> "全部遍历完成，newAdMap不存在第三方广告");
                // Leaves the labeled block, so the method returns false.
                break date;
            }
            return true;
        }
        return false;
    }

    /**
     * Null until a matching response is seen; the report sends an empty string for null or empty.
     */
    private String cdnUrl;

    private void reportAdDataToSharjah(String vipInfo) {
        IAnalyticsEventRecorder analyticsEventRecorder = BBAdPlatform.getInstance().getAnalyticsEventRecorder();
        if (analyticsEventRecorder != null) {
            Map<String, String> map = new HashMap<>();
            map.put("vipInfo", vipInfo);
            map.put("cdnInfo", TextUtils.isEmpty(cdnUrl) ? "" : cdnUrl);
            // Sends the keys vipInfo and cdnInfo; nothing is sent when no recorder is set.
            analyticsEventRecorder.reportEventDataToSharjah("广告-VIP用户广告数据异常", map);
        }
    }

    /**
     * An inner, non-static class, so it writes cdnUrl on the enclosing instance.
     */
    private class AdCdnDataINterceptor implements Interceptor {

        @NonNull
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request request = chain.request();
            // Inspects the response after it returns and passes it through unchanged; an
            // IOException from proceed propagates to the caller.
            Response response = chain.proceed(request);
            setCndUrl(response);
            return response;
        }
    }

    /**
     * 记录广告配置数据cdn请求的地址
     *
     * @param responseInfo responseInfo
     */
    private void setCndUrl(Response responseInfo) {
        // Records the full URL, including the query, only for successful (2xx) responses whose URL
        // contains both markers; otherwise the previous value is kept.
        if (responseInfo == null) {
            return;
        }
        if (responseInfo.request() != null && responseInfo.isSuccessful()) {
            HttpUrl url = responseInfo.request().url();
            if(url != null) {
                String tempCdnUrl = url.url().toString();
                if (tempCdnUrl.contains("config-cdn.example") && tempCdnUrl.contains("CdnPath=ad_getplacesdata")) {
                    this.cdnUrl = tempCdnUrl;
                    LogUtil.e(() -> "cdnUrl:" + cdnUrl);
                }
            }
        }
    }
}
