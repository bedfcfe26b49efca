package compat;

import com.ralbetec.android.game.adapter.ad.IAdService;
import com.ralbetec.jalnoren.jianmu.ServiceVersionGetter;

/**
 * Shared bodies of members that callers implement by handing themselves over.
 */
public class DefaultMethods {

    /**
     * A default sender the host did not register is of version 1, the base service.
     */
    public static int getVersion(ServiceVersionGetter getter) {
        return 1;
    }

    /**
     * A mini-program ad service with no banner (the loading ad's) has nothing to resume or pause.
     */
    public static void onActivityResume(IAdService service) {
    }

    public static void pauseBannerAd(IAdService service) {
    }

    public static void resumeBannerAd(IAdService service) {
    }
}
