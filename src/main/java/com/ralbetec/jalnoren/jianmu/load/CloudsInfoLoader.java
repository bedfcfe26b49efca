/*
 * Fetches a cloud configuration string over the network, caches it in shared preferences and
 * serves it back from there. fetchCloudsInfo writes under "sp_game_cloudsinfo" in "ProcessGameSP"
 * and loadCloudsInfo reads the same key, so a load before any successful fetch returns the
 * built-in two-entry default.
 */
package com.ralbetec.jalnoren.jianmu.load;

import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.jianmu.network.NetworkHelper;

import java.util.HashMap;
import java.util.Map;

public class CloudsInfoLoader {

    public static void fetchCloudsInfo(String cloudInfoUrl, boolean isOversea) {
        L.d("CloudsInfoLoader", "onResult:fetch-" + cloudInfoUrl + ",isOversea:" + isOversea);
        Map<String, Object> params = new HashMap<>();
        // NetworkHelper.get turns this into a query such as
        // "<base>MiniProgram/Config/Get?Code=CNCloudInfo".
        params.put("Code", isOversea ? "OverseasCloudInfo" : "CNCloudInfo");
        // No separator is inserted before the path, so cloudInfoUrl must end with "/".
        NetworkHelper.get(cloudInfoUrl + "MiniProgram/Config/Get", params, new NetworkHelper.RequestResult() {
            @Override
            public void onSuccess(String response) {
                L.d("CloudsInfoLoader", "onResult-start");
                // response is the envelope's data field and may be null; skipping empty input
                // keeps the earlier cached value.
                if (TextUtils.isEmpty(response)) return;
                SpUtil.getInstance("ProcessGameSP").putString("sp_game_cloudsinfo", response);
                L.d("CloudsInfoLoader", "onResult:" + response);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.d("CloudsInfoLoader", "onError:" + errorCode + "," + errorMessage);
            }
        });
    }

    public static String loadCloudsInfo() {
        String xml = SpUtil.getInstance("ProcessGameSP").getString("sp_game_cloudsinfo", "[{\"index\":1,\"id\":5,\"retry\":2,\"url1\":\"games-a.example\",\"url2\":\"tools-a.example\"},{\"index\":2,\"id\":3,\"retry\":2,\"url1\":\"games-b.example\",\"url2\":\"tools-b.example\"}]");
        L.d("CloudsInfoLoader", "load:" + xml);
        return xml;
    }

}
