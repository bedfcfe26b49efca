/*
 * Starts the ad UI library the way the app does, then checks the placement gate and the subpackage
 * provider. initAds initializes the module manager and builds an AdUIConfig whose callbacks answer
 * nothing. It passes that config to BbAdShowManager.initAD, then pumps the main looper until
 * adConfigExist reports a config, so each test calls it before touching placements. The subpackage
 * test also registers placement 42's config under key 91 and checks that each of two successive
 * requests reaches its own listener.
 */
package com.ralbetec.android.ad.ui.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.ralbetec.android.ad.ui.library.bean.AdUIConfig;
import com.ralbetec.android.ad.ui.library.interfaces.IAdEasyLoadStatus;
import com.ralbetec.android.ad.ui.library.subpackage.SubpackageProvider;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.BAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ad UI library's gate at start (which placements may load ads) and its placements' requests. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BbAdShowManagerTest {

    @Test
    public void onlyPlacementsTheStartConfigNamesMayLoadAds() throws Exception {
        BbAdShowManager manager = initAds();

        // Placement 42 appears in the bundled start config and 99 does not, so only 42 passes the
        // gate.
        assertTrue(manager.isADCanLoad(42));
        assertFalse(manager.isADCanLoad(99));
    }

    @Test
    public void aSecondSubpackageRequestHearsItsOwnLoad() throws Exception {
        BbAdShowManager manager = initAds();
        // Copies placement 42's config under key 91 in the current placement map; the test relies
        // on the provider's request finding a config there.
        manager.getCurrentPlacementMap().put(91, manager.getCurrentPlacementConfig(42));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SubpackageProvider provider = new SubpackageProvider();
        List<String> heard = new ArrayList<>();
        // Idling the main looper after each request lets that request's posted work, including its
        // listener call, run before the next request starts. The list order then shows that the
        // second request reached the second listener rather than the first one again.
        provider.requestAD(activity, 0, 0, easyStatus(heard, "first"));
        shadowOf(Looper.getMainLooper()).idle();
        provider.requestAD(activity, 0, 0, easyStatus(heard, "second"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("first", "second"), heard);
    }

    /** Records under the given name each load result a subpackage request hears. */
    private static IAdEasyLoadStatus easyStatus(List<String> heard, String name) {
        // Success and failure both add the same name, so the test checks which listener heard a
        // result, not whether the load worked.
        return new IAdEasyLoadStatus() {
            @Override public void onLoadSuccess(int placeType, BAdInfo info, String linkUrl, String linkTarget) { heard.add(name); }
            @Override public void onLoadFail(int placeType, String code, String desc, String platformCode, String platformMSG) { heard.add(name); }
        };
    }

    /**
     * Returns the manager singleton after initAD, once its config has been read back or the wait
     * below runs out.
     */
    private static BbAdShowManager initAds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BBModuleManager.init(app);
        BbAdShowManager manager = BbAdShowManager.getInstance();
        // as AdSdkInit does at start; the last stored config (here the bundled one) is read back
        manager.initAD(new AdUIConfig.Builder(app).setOverseasProducts(true)
                .setOaidCallBack(quiet(AdConfig.IOaidCallBack.class))
                .setDeviceCallback(new AdConfig.DeviceCallBack() {
                    // Reports no device identifiers and refuses the use of OAID, the MAC address
                    // and phone state.
                    @Override public String getAndroidId() { return null; }
                    @Override public String getMacAddress() { return null; }
                    @Override public String getImei() { return null; }
                    @Override public String getOaid() { return null; }
                    @Override public boolean canUseOaid() { return false; }
                    @Override public boolean canUseMacAddress() { return false; }
                    @Override public boolean canUsePhoneState() { return false; }
                })
                .setApiClickCallBack(quiet(AdConfig.IApiClickCallBack.class))
                .setWeMediaCallBack(quiet(AdConfig.WeMediaCallBack.class))
                .setUserVipDataListener(quiet(AdConfig.IUserVipDataListener.class))
                .build());
        // Polls up to 500 times, idling the looper and sleeping 10 ms each round, so it waits
        // about five seconds at most. If no config appears, the manager is returned anyway and the
        // assertions that follow fail.
        for (int i = 0; i < 500 && !manager.adConfigExist(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return manager;
    }

    /** The app's callbacks the builder requires, answering nothing (no OAID, no VIP data). */
    @SuppressWarnings("unchecked")
    private static <T> T quiet(Class<T> type) {
        // Builds a dynamic proxy for any callback interface. Methods returning boolean, int or
        // long get false, 0 or 0L, because a null result for a primitive return type would throw
        // on unboxing; every other method returns null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            return null;
        });
    }
}
