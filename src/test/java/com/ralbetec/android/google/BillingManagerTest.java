/*
 * Checks BillingManager.connect under Robolectric, where no Play billing service is present. The
 * callback must report BILLING_UNAVAILABLE, and the manager must not count as connected. Each
 * callback writes into a one-slot array that starts at Integer.MIN_VALUE, and main-thread tasks
 * run until that value changes.
 */
package com.ralbetec.android.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.pay.library.interfaces.IConnectCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Google Play purchases on a device without the Play Store: billing is unavailable, nothing is bought. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BillingManagerTest {

    @Test
    public void billingIsUnavailableSoNothingCanBeBought() throws InterruptedException {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        final int[] code = {Integer.MIN_VALUE};
        BillingManager.getInstance().connect(new IConnectCallback() {
            @Override
            public void onConnectedFail(int c, String msg) {
                code[0] = c;
            }

            @Override
            public void onConnectedSuccess() {
                // Success and disconnect are written as OK and SERVICE_DISCONNECTED, so each
                // outcome leaves a value that differs from the expected one.
                code[0] = BillingClient.BillingResponseCode.OK;
            }

            @Override
            public void onDisConnected() {
                code[0] = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;
            }
        });
        // At most 300 rounds of 10 ms, about three seconds.
        for (int i = 0; i < 300 && code[0] == Integer.MIN_VALUE; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, code[0]);
        assertFalse(BillingManager.getInstance().isConnected());
    }
}
