/*
 * Registers and logs in an e-mail account through the app's model and presenter against the local
 * account server, then posts the account-deletion form straight to that server. After the
 * deletion, a silent login must fail with Login and a new password login must fail with
 * ApplyDelete. Neither may leave a stored user.
 */
package com.ralbetec.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.personalcenter.mvp.model.RegisterModel;
import com.ralbetec.android.account.personalcenter.mvp.persent.LoginPersonalCenterPresenter;
import com.ralbetec.android.business2.usercenter.base.UserCenter;
import com.ralbetec.android.business2.usercenter.base.callbacks.CallbackConverter;
import com.ralbetec.android.business2.usercenter.base.callbacks.OnLoginCallback;
import com.ralbetec.jalnoren.network.encrypt.MD5;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** An account deleted from the account page: the stored login ends and the account cannot log in again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountDeletionTest {

    /**
     * Starts the local server and points the network and the user center at it before each test,
     * and stops it afterwards.
     */
    @Rule
    public LocalAccountServer local = new LocalAccountServer();

    /**
     * Holds the last callback outcome, "success" or an error code; null means no answer yet, and
     * await polls for that.
     */
    private final String[] result = new String[1];

    /**
     * Clears the previous outcome before returning a new callback, so each await waits for this
     * request's answer and not an earlier one.
     */
    private OnLoginCallback callback() {
        result[0] = null;
        return new OnLoginCallback() {
            @Override
            public void onLoginSuccess(UserBean userBean) {
                result[0] = "success";
            }

            @Override
            public void onError(String errorCode, String errorDesc, Object data) {
                result[0] = errorCode;
            }
        };
    }

    /**
     * Posts the deletion page's form as URL-encoded Email and Password fields. Reading the
     * response completes the request, and a non-2xx status makes getInputStream throw IOException.
     */
    private void submitDeletionPage(String email, String password) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(local.server.baseUrl() + "/cdn.example/overseas/applyLogout/submit").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("Email=" + email + "&Password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().close();
    }

    @Test
    public void deletedAccountIsLoggedOutAndRefusedAtLogin() throws Exception {
        // Registration and the deletion form are given the MD5 hash, while loginByEmail is given
        // the plain password.
        String password = MD5.md5("secret1");
        new RegisterModel().registerByEmail("kid@example.org", password, null).timeout(10, java.util.concurrent.TimeUnit.SECONDS).blockingFirst();
        new LoginPersonalCenterPresenter(null).loginByEmail("kid@example.org", "secret1", null, CallbackConverter.toLoginCallBack(callback(), null));
        LocalAccountServer.await(() -> result[0] != null);
        assertEquals("success", result[0]);

        submitDeletionPage("kid@example.org", password);
        // Uses the session left by the earlier login; after the deletion the server refuses it
        // with Login, and the stored user is cleared.
        UserCenter.Assists.getAccount().loginSilently(callback());
        LocalAccountServer.await(() -> result[0] != null);
        assertEquals("Login", result[0]);
        assertNull(UserCenter.Assists.getUserInfo2());

        new LoginPersonalCenterPresenter(null).loginByEmail("kid@example.org", "secret1", null, CallbackConverter.toLoginCallBack(callback(), null));
        LocalAccountServer.await(() -> result[0] != null);
        assertEquals("ApplyDelete", result[0]);
        assertNull(UserCenter.Assists.getUserInfo2());
    }
}
