package com.ralbetec.jalnoren.recommend.overseas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.ralbetec.stub.play.PlayUpdateService;
import java.nio.file.Paths;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Puts the Play update stand-in (stubs/com/ralbetec/stub/play) where the app-update library looks
 * for the Play Store: an installed store package and the binder Robolectric hands over for the
 * library's bind intent. The library makes its manager once per process, bound to the context of
 * that time: {@link #reset} drops it so the next one is made in this test's app.
 */
final class PlayUpdate {

    private PlayUpdate() {
    }

    static void install() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = PlayUpdateService.PLAY_PACKAGE;
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = PlayUpdateService.PLAY_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(store);
        Intent bind = new Intent(PlayUpdateService.BIND_ACTION).setPackage(PlayUpdateService.PLAY_PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(PlayUpdateService.PLAY_PACKAGE, "com.google.android.finsky.installservice.DevTriggeredUpdateService"),
                new PlayUpdateService(app, Paths.get("stubs/server-data")));
        reset();
    }

    static void reset() throws Exception {
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.play.core.appupdate.zzb"), "zza", null);
    }

    /**
     * The library's check that the Play Store is Google's (its signing certificate's hash), which
     * no store on this machine can pass: here the store counts when its package is installed.
     */
    @Implements(className = "com.google.android.play.core.appupdate.internal.zzab", isInAndroidSdk = false)
    public static class ShadowPlayStoreCheck {
        @Implementation
        public static boolean zza(Context context) {
            try {
                return context.getPackageManager().getApplicationInfo(PlayUpdateService.PLAY_PACKAGE, 0).enabled;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }
}
