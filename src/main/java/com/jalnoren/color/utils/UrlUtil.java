/*
 * Picks the base address of each remote service from the environment flags in KidsAppUtil and
 * keeps no state of its own. Most methods read the staging flag only once the test flag is true,
 * so staging alone still gives the production host there. The channel variant checks both flags
 * directly and falls back to the plain data API address.
 */
package com.jalnoren.color.utils;

import android.text.TextUtils;

public class UrlUtil {

    public static String getApiConfigUrl(){
        // Both flags true give the staging host, test alone gives the development host, and
        // neither gives production.
        if (KidsAppUtil.isTestEnvironment()) {
            if (KidsAppUtil.isStagingEnvironment()) {
                return "https://apiconfig.Staging.platform.colorkids.example";
            }
            return "https://apiconfig.Development.platform.colorkids.example";
        }
        return "https://api-config.colorkids.example";
    }

    /**
     * The share page has only a test host and a production host; the staging flag is never read
     * here.
     */
    public static String getPrincessDrawShareUrl() {
        if (KidsAppUtil.isTestEnvironment()) {
            return "https://h5.beta.colorkids.example/overseas/princessDrawShare/index";
        }
        return "https://cdnjs.colorkids.example/overseas/princessDrawShare/index";
    }



    /**
     * 按当前环境获取数据 Api 地址
     */
    public static String getMatrixDataApiUrl() {
        if (KidsAppUtil.isTestEnvironment()) {
            if (KidsAppUtil.isStagingEnvironment()) {
                return "https://matrixdataapi.staging.cnshplatform.colorkids.example";
            } else {
                return "https://matrixdataapi.development.platform.colorkids.example";
            }
        }
        return "https://matrixdataapi.colorkids.example";
    }

    /**
     * 按渠道获取数据 Api 地址，测试环境或渠道为空时使用默认地址
     */
    public static String getMatrixDataApiUrlByChannel(String channel) {
        // A test or staging flag, or a null or empty channel, falls back to getMatrixDataApiUrl,
        // which still returns production when only staging is set. Otherwise the channel goes into
        // the host name, so channel "abc" gives a host starting with "matrixdataapi-abc".
        if(KidsAppUtil.isTestEnvironment() || KidsAppUtil.isStagingEnvironment() || TextUtils.isEmpty(channel)){
            return getMatrixDataApiUrl();
        }
        return "https://matrixdataapi-"+channel+".colorkids.example";
    }

    /**
     * Test plus staging gives the sim host, test alone the beta host, otherwise the CDN host.
     */
    public static String getCustomerH5Url(){
        if (KidsAppUtil.isTestEnvironment()) {
            if (KidsAppUtil.isStagingEnvironment()) {
                return  "https://h5.sim.colorkids.example/customer/v2";
            } else {
                return "https://h5.beta.colorkids.example/customer/v2";
            } 
        } else {
            return "https://cdnjs.colorkids.example/customer/v2";
        }
    }
}
