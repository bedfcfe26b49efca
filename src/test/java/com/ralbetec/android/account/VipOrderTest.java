/*
 * Walks one account through the VIP order flow against a local account server: register by email,
 * log in, list pay channels, create an order on the first channel, then query that order's status.
 * Each asynchronous call writes its outcome into the one shared slot result, and
 * LocalAccountServer.await polls until that slot is non-null. The slot is therefore reset to null
 * before each new call, or the wait would pass at once on the previous answer. The steps must run
 * in this order because each later call uses values the earlier one returned: the channel ID feeds
 * createOrder, and the trade and merchant numbers feed queryOrderStatus.
 */
package com.ralbetec.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.account.ordercenter.bean.OrderStatusBean;
import com.ralbetec.android.account.personalcenter.mvp.model.RegisterModel;
import com.ralbetec.android.account.personalcenter.mvp.persent.LoginPersonalCenterPresenter;
import com.ralbetec.android.business2.usercenter.base.UserCenter;
import com.ralbetec.android.business2.usercenter.base.beans.PayChannelInfo;
import com.ralbetec.android.business2.usercenter.base.callbacks.CallbackConverter;
import com.ralbetec.android.business2.usercenter.base.callbacks.OnLoginCallback;
import com.ralbetec.android.business2.usercenter.base.callbacks.OnVipCreateOrderCallback;
import com.ralbetec.android.business2.usercenter.base.callbacks.OnVipOrderStatusCallback;
import com.ralbetec.android.business2.usercenter.base.callbacks.OnVipPackagePayChannelListCallback;
import com.ralbetec.android.business2.usercenter.base.interfaces.IVip;
import com.ralbetec.jalnoren.network.encrypt.MD5;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The order centre: pay channels, a VIP order, and its status, which stays unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VipOrderTest {

    /**
     * JUnit applies this rule around each test method; its class also supplies the static await
     * helper used after every asynchronous call.
     */
    @Rule
    public LocalAccountServer local = new LocalAccountServer();

    /**
     * A one-element slot written from the callbacks and read by the test thread; it holds whatever
     * the last callback delivered, either the success payload or an error code string.
     */
    private final Object[] result = new Object[1];

    @Test
    public void orderIsCreatedOnTheChannelAndStaysUnpaid() throws InterruptedException {
        // Registration blocks for up to 10 seconds on its first emission, so the account exists
        // before login. The password is sent here as its MD5 hash, while the login below passes it
        // as plain text.
        new RegisterModel().registerByEmail("kid@example.org", MD5.md5("secret1"), null).timeout(10, java.util.concurrent.TimeUnit.SECONDS).blockingFirst();
        // Success stores the UserBean and failure stores the error code; either makes the slot
        // non-null and ends the wait, so this step's outcome is not asserted.
        new LoginPersonalCenterPresenter(null).loginByEmail("kid@example.org", "secret1", null, CallbackConverter.toLoginCallBack(new OnLoginCallback() {
            @Override
            public void onLoginSuccess(UserBean userBean) {
                result[0] = userBean;
            }

            @Override
            public void onError(String errorCode, String errorDesc, Object data) {
                result[0] = errorCode;
            }
        }, null));
        LocalAccountServer.await(() -> result[0] != null);
        IVip vip = UserCenter.Assists.getVip();

        // Cleared so the wait below waits for the channel list instead of passing at once on the
        // login result.
        result[0] = null;
        vip.queryPayChannels(null, new OnVipPackagePayChannelListCallback() {
            @Override
            public void onPayChannelListLoaded(List<PayChannelInfo> list) {
                result[0] = list;
            }

            @Override
            public void onError(String errorCode, String errorDesc, Object data) {
                result[0] = errorCode;
            }
        });
        LocalAccountServer.await(() -> result[0] != null);
        // If the callback reported an error, result holds a String, and this cast throws, which
        // fails the test.
        PayChannelInfo channel = ((List<PayChannelInfo>) result[0]).get(0);
        assertEquals("Google Play", channel.getChannelName());

        result[0] = null;
        // The returned OrderBean carries the trade number asserted below and the merchant number
        // the status query needs.
        vip.createOrder(null, 3017001, channel.getChannelID(), new OnVipCreateOrderCallback() {
            @Override
            public void onOrderCreated(OrderBean orderBean) {
                result[0] = orderBean;
            }

            @Override
            public void onError(String errorCode, String errorDesc, Object data) {
                result[0] = errorCode;
            }
        });
        LocalAccountServer.await(() -> result[0] != null);
        OrderBean order = (OrderBean) result[0];
        assertNotNull(order.getTradeNo());

        result[0] = null;
        // The status query names the new order by both its trade number and its merchant number.
        vip.queryOrderStatus(null, order.getTradeNo(), order.getMerchantNo(), new OnVipOrderStatusCallback() {
            @Override
            public void onOrderStatusLoaded(OrderStatusBean status, int searchCount) {
                result[0] = status;
            }

            @Override
            public void onError(String errorCode, String errorDesc, Object data) {
                result[0] = errorCode;
            }
        });
        LocalAccountServer.await(() -> result[0] != null);
        OrderStatusBean status = (OrderStatusBean) result[0];
        assertEquals(order.getTradeNo(), status.getTradeNo());
        // The status must match the order just created and report trade status 0, and the account
        // must still not be VIP.
        assertEquals(0, status.getTradeStatus());
        assertFalse(vip.isVipActive());
    }
}
