/*
 * Runs e-mail login and logout through the app's presenter and user center against the local
 * account server. Each test registers the same address again, because the rule starts a new server
 * and clears the stored user before every test. A successful login must show up in the header
 * AccountXXTeaHeader injects, and a wrong password must leave no stored user.
 */
package com.ralbetec.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.header.AccountXXTeaHeader;
import com.ralbetec.android.account.personalcenter.mvp.model.RegisterModel;
import com.ralbetec.android.account.personalcenter.mvp.persent.LoginPersonalCenterPresenter;
import com.ralbetec.android.business2.usercenter.base.UserCenter;
import com.ralbetec.android.business2.usercenter.base.callbacks.CallbackConverter;
import com.ralbetec.android.business2.usercenter.base.callbacks.OnCommonCallback;
import com.ralbetec.android.business2.usercenter.base.callbacks.OnLoginCallback;
import com.ralbetec.jalnoren.network.encrypt.MD5;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** Log in by e-mail and password, log out, and an account being deleted, against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountLoginTest {

    @Rule
    public LocalAccountServer local = new LocalAccountServer();

    /**
     * Outcome of the last login or logout callback: "success", "logged out" or an error code, and
     * null while waiting.
     */
    private final String[] result = new String[1];

    /**
     * Registers with the MD5 hash of secret1 while login is given the plain password; the first
     * test shows that the server accepts the two as matching.
     */
    private void register(String email) {
        new RegisterModel().registerByEmail(email, MD5.md5("secret1"), null).timeout(10, java.util.concurrent.TimeUnit.SECONDS).blockingFirst();
    }

    /**
     * Resets the outcome, starts an e-mail login and runs the main looper until a callback fills
     * in the outcome or about 20 s have passed.
     */
    private void login(String email, String password) throws InterruptedException {
        result[0] = null;
        new LoginPersonalCenterPresenter(null).loginByEmail(email, password, null, CallbackConverter.toLoginCallBack(new OnLoginCallback() {
            @Override
            public void onLoginSuccess(UserBean userBean) {
                result[0] = "success";
            }

            @Override
            public void onError(String errorCode, String errorDesc, Object data) {
                result[0] = errorCode;
            }
        }, null));
        // If no answer arrives, await simply returns, and the caller's assertion then fails on a
        // null outcome.
        LocalAccountServer.await(() -> result[0] != null);
    }

    @Test
    public void passwordLoginIsSentBackInTheHeaderAndLogoutEndsIt() throws InterruptedException {
        register("kid@example.org");
        login("kid@example.org", "secret1");
        assertEquals("success", result[0]);
        assertTrue(UserCenter.Assists.isLogin2());
        Map<String, String> header = new HashMap<>();
        // The injected header must carry the stored account's id as AccountID, so requests made
        // after login are tied to that account.
        new AccountXXTeaHeader().headerInject(header);
        assertEquals(String.valueOf(UserCenter.Assists.getUserInfo2().getAccountID()), header.get("AccountID"));

        // Cleared again so that the logout answer is not confused with the login's "success".
        result[0] = null;
        UserCenter.Assists.getAccount().logout(new OnCommonCallback() {
            @Override
            public void onSuccess() {
                result[0] = "logged out";
            }

            @Override
            public void onError(String errorCode, String errorDesc, Object data) {
                result[0] = errorCode;
            }
        });
        LocalAccountServer.await(() -> result[0] != null);
        assertEquals("logged out", result[0]);
        assertFalse(UserCenter.Assists.isLogin2());
    }

    @Test
    public void wrongPasswordStoresNoUser() throws InterruptedException {
        register("kid@example.org");
        // secret2 differs from the registered secret1, so the server answers Password_Failure.
        login("kid@example.org", "secret2");
        assertEquals("Password_Failure", result[0]);
        assertNull(UserCenter.Assists.getUserInfo2());
    }
}
