package com.ralbetec.jalnoren.recommend.overseas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.Utils;
import com.ralbetec.android.account.base.BBAccountCenter;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper;
import com.ralbetec.stub.billing.PlayBillingService;
import com.tencent.mmkv.ShadowMMKV;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Google Play purchases from the member centre of the started app, on the Play billing stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class PlayPurchasesFromStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    @Before
    public void playStore() throws Exception {
        BBAccountCenter.getInstance().setUser(null);
        PlayBilling.install();
    }

    @After
    public void noPlayStore() {
        PlayBilling.uninstall();
    }

    /** Settings tab, log in, the subscribe row: the member centre with its packages listed. */
    private static FragmentActivity memberCentre(String email) throws Exception {
        Activity main = AccountJobsFromStartTest.settingsTab();
        AccountJobsFromStartTest.logIn(email);
        main.findViewById(R.id.rl_setting_subscribe).performClick();
        return (FragmentActivity) StartTest.run(main, 3);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The texts of the last toast (the app's toasts have their own view). */
    private static List<String> toast() {
        return StartTest.texts(ShadowToast.getLatestToast().getView(), new ArrayList<>());
    }

    @Test
    public void memberCentreListsThePackagesAtTheirPlayPrices() throws Exception {
        FragmentActivity centre = memberCentre("prices@example.org");
        View packages = centre.findViewById(R.id.rv_vip_package);
        assertEquals(View.VISIBLE, packages.getVisibility());
        assertNotNull("no Play price shown", StartTest.withText(packages, "39.99"));
    }

    @Test
    public void unpaidPurchaseLeavesTheUserWithoutVip() throws Exception {
        FragmentActivity centre = memberCentre("buyer@example.org");
        centre.findViewById(R.id.tv_subscribe_float_btn).performClick();
        Activity proxy = StartTest.run(centre, 6);
        assertEquals("com.android.billingclient.api.ProxyBillingActivity", proxy.getClass().getName());
        PlayBilling.answerPurchaseScreen(proxy);
        StartTest.run(proxy, 1);
        assertEquals(List.of(text(R.string.googlepay_pay_cancel)), toast());
        assertFalse(UserCenterHelper.Companion.getInstance().hasAnyActiveVip());
    }

    @Test
    public void purchasePaidWithoutTheAppsSignatureIsRefused() throws Exception {
        FragmentActivity centre = memberCentre("unsigned@example.org");
        centre.findViewById(R.id.tv_subscribe_float_btn).performClick();
        Activity proxy = StartTest.run(centre, 6);
        // this time the Play account pays (the test's own purchase); the purchase carries no signature
        PlayBillingService.payOnNextPurchaseScreen("token-unsigned");
        PlayBilling.answerPurchaseScreen(proxy);
        StartTest.run(proxy, 1);
        assertTrue(StartTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>())
                .contains(text(R.string.googlepay_dialog_buy_fail)));
        assertFalse("an unsigned purchase was reported", StartTest.server().receipts().toString().contains("token-unsigned"));
        assertFalse(UserCenterHelper.Companion.getInstance().hasAnyActiveVip());
    }

    /**
     * A paid purchase that passes the signature check (Play's reserved test product: no licence key
     * here) is reported to the pay server as an in-app order (PayClient/CreateInAppReceiptData).
     */
    @Test
    public void paidTestProductIsReportedAsAnInAppOrder() throws Exception {
        FragmentActivity centre = memberCentre("reported@example.org");
        View row = StartTest.withText(centre.findViewById(R.id.rv_vip_package), "VIP trial");
        RecyclerView rows = centre.findViewById(R.id.rv_vip_package);
        for (int i = 0; i < 10 && row == null; i++) {
            rows.scrollToPosition(Math.max(rows.getAdapter().getItemCount() - 1, 0));
            StartTest.run(centre, 1);
            row = StartTest.withText(centre.findViewById(R.id.rv_vip_package), "VIP trial");
        }
        assertNotNull(StartTest.texts(centre.findViewById(R.id.rv_vip_package), new ArrayList<>()).toString(), row);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        centre.findViewById(R.id.tv_subscribe_float_btn).performClick();
        Activity proxy = StartTest.run(centre, 6);
        PlayBillingService.payOnNextPurchaseScreen("token-reported");
        PlayBilling.answerPurchaseScreen(proxy);
        for (int i = 0; i < 10 && !StartTest.server().receipts().toString().contains("Product_ID"); i++) {
            StartTest.run(proxy, 1);
        }
        String receipts = StartTest.server().receipts().toString();
        assertTrue(receipts, receipts.contains("\"Product_ID\":\"android.test.purchased\""));
        assertTrue(receipts, receipts.contains("token-reported"));
        // the flow's last nodes: the order's status from the server (unpaid: it cannot verify the
        // purchase), then the pay page's result dialog; no VIP
        for (int i = 0; i < 10 && !dialogTexts().contains(text(R.string.googlepay_dialog_buy_fail)); i++) {
            StartTest.run(proxy, 1);
        }
        assertTrue(dialogTexts().toString(), dialogTexts().contains(text(R.string.googlepay_dialog_buy_fail)));
        assertFalse(UserCenterHelper.Companion.getInstance().hasAnyActiveVip());
    }

    private static List<String> dialogTexts() {
        return ShadowDialog.getLatestDialog() == null ? List.of()
                : StartTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
    }

    @Test
    public void restoreFindsNoPurchase() throws Exception {
        FragmentActivity centre = memberCentre("restore@example.org");
        centre.findViewById(R.id.tv_restore).performClick();
        AccountJobsFromStartTest.passParentGate(centre);
        StartTest.run(centre, 2);
        assertEquals(List.of(text(R.string.googlepay_recover_account_no_data)), toast());
    }

    @Test
    public void paymentNotReceivedSendsTheOwnedPurchaseToTheServer() throws Exception {
        FragmentActivity centre = memberCentre("recover@example.org");
        PlayBillingService.setPurchase("vip_month", "subs", "token-recover");
        centre.findViewById(R.id.ll_order_recover).performClick();
        StartTest.run(centre, 1);
        DialogFragment dialog = (DialogFragment) centre.getSupportFragmentManager().findFragmentByTag("TipDialog");
        dialog.requireView().findViewById(R.id.tv_second_btn).performClick();
        StartTest.run(centre, 3);
        assertTrue("the purchase was not sent", StartTest.server().receipts().toString().contains("token-recover"));
        // the server cannot verify it: no VIP
        assertEquals(List.of(text(R.string.vip_center_order_recover_failed)), toast());
        assertFalse(UserCenterHelper.Companion.getInstance().hasAnyActiveVip());
    }

    /** The user leaves the app and comes back to {@code main}: it resumes. */
    private static void leaveAndComeBack(Activity main) throws Exception {
        Instrumentation instrumentation = ReflectionHelpers.getField(main, "mInstrumentation");
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        StartTest.run(main, 2);
    }

    /**
     * MainActivity asks Play for a Play Pass on each resume (the start's own ask may lose the race
     * for the billing connection): while the Play account holds one, the logged-in user is a member
     * (the settings tab offers no subscription); once it has ended, the home screen shows the
     * VIP-expiry dialog, which leads to the member centre.
     */
    @Test
    public void playPassEndingShowsTheVipExpiryDialog() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication()); // the top screen comes from this test's app's activity list
        PlayBillingService.setPurchase("gp_play_pass", "inapp", "token-pass");
        try {
            FragmentActivity main = (FragmentActivity) AccountJobsFromStartTest.settingsTab();
            AccountJobsFromStartTest.logIn("pass@example.org");
            leaveAndComeBack(main);
            assertEquals(View.GONE, main.findViewById(R.id.rl_setting_subscribe).getVisibility());
            PlayBillingService.clearPurchases();
            leaveAndComeBack(main);
            DialogFragment expired = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("VipExpiredDialog");
            assertNotNull("no VIP-expiry dialog", expired);
            expired.requireDialog().findViewById(R.id.tv_confirm_btn).performClick();
            assertEquals("com.ralbetec.jalnoren.recommend.overseas.account.vip.ui.MemberCenterActivity",
                    StartTest.run(main, 3).getClass().getName());
        } finally {
            SpUtil.getNamed("sp_google_play_pass").putBoolean("PlayPassState", false);
        }
    }
}
