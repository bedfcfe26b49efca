/*
 * Loads two house picture ads for placement 1 through SOMNativeHelper and checks that the higher
 * bidding price is picked. The two ads share material and settings and differ only in adID and
 * biddingPrice, so price alone separates them. The helper gets the placement ID and an empty ad
 * unit, then load is called with a listener that records events. The test alternates sleeping and
 * draining the main looper until a load or a request failure appears, then expects exactly request
 * then load.
 */
package com.ralbetec.jalnoren.ad.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.self.helper.SOMNativeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A house picture ad of the splash placement (1): picked by price from the unit's house ads and loaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SOMNativeHelperTest {

    @Test
    public void splashHouseAdIsPickedByPriceAndLoaded() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        BBAdPlatform.getInstance().init(app, new AdConfig());
        // The material config is JSON embedded as a string value. In Java source \\\" becomes \"
        // in the string, which the outer JSON parse turns back into a plain quote.
        String material = "{\\\"list\\\":[{\\\"materialID\\\":3,\\\"materialUrl\\\":\\\"res/none.png\\\"}]}";
        // Ad 101 bids 1.0 and ad 102 bids 2.0; everything else is identical.
        String ownData = "{\"filterAdOwnDatatList\":["
                + "{\"adID\":101,\"biddingPrice\":1.0,\"materialType\":1,\"showType\":1,\"invokeTypeCode\":\"NoOperate\",\"btnText\":\"Open\",\"materialVerticalConfig\":\"" + material + "\"},"
                + "{\"adID\":102,\"biddingPrice\":2.0,\"materialType\":1,\"showType\":1,\"invokeTypeCode\":\"NoOperate\",\"btnText\":\"Open\",\"materialVerticalConfig\":\"" + material + "\"}]}";
        AdParam.Native param = new AdParam.Native();
        param.setAdProviderType(AdProviderType.OWN);
        param.setPlacementId("1");
        param.setOwnData(ownData);
        // The helper is given placement "1", matching the param.
        SOMNativeHelper helper = new SOMNativeHelper(app);
        helper.setPlacementId("1");
        helper.setAdUnit(new AdPlacement.AdUnit());
        List<String> events = new ArrayList<>();
        helper.load(app, param, new IAdListener.NativeListener() {
            public void onLoad(AdProviderType type, BAdInfo info) { events.add("load"); }
            public void onClose(AdProviderType type, BAdInfo info) { events.add("close"); }
            public void onShow(AdProviderType type, BAdInfo info) { events.add("show"); }
            public void onClick(AdProviderType type, BAdInfo info) { }
            public void onClickAnalysis(AdProviderType type, BAdInfo info) { }
            public void onRequest(AdProviderType type) { events.add("request"); }
            public void onRequestFail(AdProviderType type, int code, String message) { events.add("fail " + code + " " + message); }
            public void onFail(AdProviderType type, int code, String message) { }
            public void onFailAll(int code, String message) { }
            public void onRenderFail(AdProviderType type, BAdInfo info, int code, String message) { events.add("renderFail " + code); }
        });
        // Stops at a load or any request failure, or after 50 rounds of 100 ms (about five
        // seconds); render failures do not stop the loop.
        for (int i = 0; i < 50 && !events.contains("load") && events.stream().noneMatch(e -> e.startsWith("fail")); i++) {
            Thread.sleep(100); // the house ads are parsed and filtered on the worker thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly request then load: no show, close, request failure or render failure.
        assertEquals(List.of("request", "load"), events);
        assertTrue(helper.isLoaded());
        // the higher price wins
        assertEquals(102, helper.getAdUnit().adID);
    }
}
