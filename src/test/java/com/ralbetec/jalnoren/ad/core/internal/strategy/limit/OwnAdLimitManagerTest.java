/*
 * Checks which house-ad materials are chosen for a member in placement 42. The config reports the
 * user as VIP, and a dynamic proxy answers every method of the click callback with the same media
 * bean. The ad unit is read from the stub ad config JSON. The date filter and then the data filter
 * run on it, and the IDs of the materials returned must be 4201 and 4202 in that order.
 */
package com.ralbetec.jalnoren.ad.core.internal.strategy.limit;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.bean.AdAllPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdMediaBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.UserVipData;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.VipDataCheckProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** House-ad materials a member is shown: common and member-only ones, never the non-member ones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OwnAdLimitManagerTest {

    @Test
    public void memberGetsCommonAndMemberMaterialsOnly() throws Exception {
        AdConfig config = new AdConfig();
        // Every call reports a user whose VIP flag is true.
        config.setUserVipDataListener(new AdConfig.IUserVipDataListener() {
            @Override
            public UserVipData getUserVipData() {
                UserVipData data = new UserVipData();
                data.setVip(true);
                return data;
            }

            @Override
            public void existThirdAdDataForVip(boolean exist) {
            }
        });
        // the app answers which media is playing; only that question is asked here
        config.setApiClickCallBack((AdConfig.IApiClickCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AdConfig.IApiClickCallBack.class},
                (proxy, method, args) -> new AdMediaBean(1, "7", "Songs", "70", "Song")));
        Application app = RuntimeEnvironment.getApplication();
        BBAdPlatform.getInstance().init(app, config);
        // Zeroes the stored time of the last VIP data check before the choice runs.
        VipDataCheckProcess.getInstance().lastCheckVipDataTime = 0L;
        // placement 42 of the config the local server and the bundled asset hand out
        AdAllPlacement all = JsonUtil.fromJson(new String(Files.readAllBytes(Paths.get("stubs/server-data/ad-config.json")),
                StandardCharsets.UTF_8), AdAllPlacement.class);
        // First place in the JSON, second ad unit (index 1).
        AdPlacement.AdUnit own = all.getPlaces().get(0).getAdUnitList().get(1);

        // The date filter runs before the data filter; its return value is not used here.
        OwnAdLimitManager.getInstance().chooseOwnAdInValidDate(app, "42", own);
        List<AdPlacement.AdUnit.AdOwnData> shown = OwnAdLimitManager.getInstance().chooseOwnAdInValidData(app, "42", own);

        List<Integer> ids = new ArrayList<>();
        for (AdPlacement.AdUnit.AdOwnData data : shown) {
            ids.add(data.adID);
        }
        // The IDs are compared in the order the manager returned them.
        assertEquals("[4201, 4202]", ids.toString());
    }
}
