package com.ralbetec.jalnoren.recommend.overseas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import com.ralbetec.android.google.BillingManager;
import com.ralbetec.stub.billing.PlayBillingService;
import java.nio.file.Paths;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Puts the Play billing stand-in (stubs/com/ralbetec/stub/billing) where the billing library looks
 * for the Play Store: a resolvable service for its bind intent, and the binder Robolectric hands
 * over on bind. The app's BillingManager (one per JVM) is dropped so the next one binds here.
 */
public final class PlayBilling {

    private PlayBilling() {
    }

    public static void install() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName play = new ComponentName(PlayBillingService.PLAY_PACKAGE, "com.android.vending.billing.InAppBillingService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(play);
        shadowOf(app.getPackageManager()).addIntentFilterForService(play, new IntentFilter(PlayBillingService.BIND_ACTION));
        Intent bind = new Intent(PlayBillingService.BIND_ACTION).setPackage(PlayBillingService.PLAY_PACKAGE).setComponent(play);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, play,
                new PlayBillingService(app, Paths.get("stubs/server-data")));
        PlayBillingService.clearPurchases();
        ReflectionHelpers.setStaticField(BillingManager.class, "instance", null);
    }

    /** The app's BillingManager made on the stand-in goes with the test (its connection ended). */
    public static void uninstall() {
        PlayBillingService.clearPurchases();
        BillingManager manager = ReflectionHelpers.getStaticField(BillingManager.class, "instance");
        if (manager != null) {
            manager.disconnect();
        }
        ReflectionHelpers.setStaticField(BillingManager.class, "instance", null);
    }

    /** The Play purchase screen that {@code proxy} (the library's ProxyBillingActivity) opened gives its answer. */
    static void answerPurchaseScreen(Activity proxy) {
        int requestCode = shadowOf(proxy).getLastIntentSenderRequest().requestCode;
        PendingIntent buy = proxy.getIntent().getParcelableExtra("BUY_INTENT");
        Intent answer = PlayBillingService.purchaseScreenAnswer(shadowOf(buy).getSavedIntent());
        ReflectionHelpers.callInstanceMethod(proxy, "onActivityResult", ClassParameter.from(int.class, requestCode),
                ClassParameter.from(int.class, PlayBillingService.purchaseScreenResult(answer)),
                ClassParameter.from(Intent.class, answer));
    }
}
