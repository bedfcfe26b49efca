package com.ralbetec.android.ad.ui.library;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralbetec.android.ad.ui.library.bean.AdUIConfig;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.ad.core.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

/** The ad UI library's gate at start: which placements may load ads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BbAdShowManagerTest {

    @Test
    public void onlyPlacementsTheStartConfigNamesMayLoadAds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BBModuleManager.init(app);
        BbAdShowManager manager = BbAdShowManager.getInstance();
        // as AdSdkInit does at start; the last stored config (here the bundled one) is read back
        manager.initAD(new AdUIConfig.Builder(app).setOverseasProducts(true)
                .setOaidCallBack(quiet(AdConfig.IOaidCallBack.class))
                .setDeviceCallback(new AdConfig.DeviceCallBack() {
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
        for (int i = 0; i < 500 && !manager.adConfigExist(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(manager.isADCanLoad(42));
        assertFalse(manager.isADCanLoad(99));
    }

    /** The app's callbacks the builder requires, answering nothing (no OAID, no VIP data). */
    @SuppressWarnings("unchecked")
    private static <T> T quiet(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            return null;
        });
    }
}
