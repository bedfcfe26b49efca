/*
 * Runs the e-mail account flow end to end against the local server held by the rule. It registers
 * an account, asks for a code, reads that code back from the server's stub mailbox, resets the
 * password with it, and then logs in with the old password and with the new one. Each step's
 * callback writes one string into the shared one-slot array: either a success marker or the
 * error's code. The test waits on that slot before it asserts. Every step uses the same address,
 * so later steps act on the account registered first.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.member;

import static org.junit.Assert.assertEquals;

import androidx.activity.ComponentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ralbetec.android.account.LocalAccountServer;
import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.personalcenter.mvp.persent.LoginPersonalCenterPresenter;
import com.ralbetec.android.account.personalcenter.mvp.persent.ModifyPersonalCenterPresenter;
import com.ralbetec.android.account.personalcenter.mvp.persent.RegisterPersonalCenterPresenter;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;
import com.ralbetec.jalnoren.recommend.overseas.account.member.callback.LoginCallbackAdapter;
import com.ralbetec.jalnoren.recommend.overseas.account.member.callback.ModifyCallbackAdapter;
import com.ralbetec.jalnoren.recommend.overseas.account.member.callback.RegisterCallbackAdapter;
import com.ralbetec.jalnoren.recommend.overseas.account.member.callback.SmsCodeCallbackAdapter;
import com.ralbetec.jalnoren.recommend.overseas.account.member.model.SmsCodePresenter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Register, then a forgotten password: e-mail code, new password, and only the new one logs in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PasswordResetTest {

    /**
     * The rule object exposes the server whose base URL the mailbox query below is built from.
     */
    @Rule
    public LocalAccountServer local = new LocalAccountServer();

    /**
     * One-element array so the anonymous callbacks can write to it. It holds a success marker or
     * an ErrorEntity code, and null means no answer has arrived yet.
     */
    private final String[] result = new String[1];

    /**
     * Waits on the condition that some callback has filled the slot. Callers must reset it to null
     * first, or a value left from the previous step would end the wait at once.
     */
    private void await() throws InterruptedException {
        LocalAccountServer.await(() -> result[0] != null);
    }

    /**
     * Returns "logged in" on success or the server's error code otherwise. For example, after the
     * reset the old password gives "Password_Failure".
     */
    private String login(String password) throws InterruptedException {
        result[0] = null;
        new LoginPersonalCenterPresenter(null).loginByEmail("kid@example.org", password, null, new LoginCallbackAdapter() {
            @Override
            public void onLoginSuccess(UserBean userBean) {
                result[0] = "logged in";
            }

            @Override
            public void onErrorDetail(ErrorEntity error) {
                result[0] = error.code;
            }
        });
        await();
        return result[0];
    }

    @Test
    public void newPasswordReplacesTheOld() throws Exception {
        ComponentActivity owner = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        new RegisterPersonalCenterPresenter(owner).registerByEmail("kid@example.org", "secret1", null, new RegisterCallbackAdapter() {
            @Override
            public void onRegisterSuccess() {
                result[0] = "registered";
            }

            @Override
            public void onErrorDetail(ErrorEntity error) {
                result[0] = error.code;
            }
        });
        await();
        assertEquals("registered", result[0]);

        result[0] = null;
        new SmsCodePresenter(owner).sendCode("kid@example.org", 1, 1, new SmsCodeCallbackAdapter() {
            @Override
            public void onSmsCodeSent(String info) {
                result[0] = "sent";
            }

            @Override
            public void onErrorDetail(ErrorEntity error) {
                result[0] = error.code;
            }
        });
        await();
        assertEquals("sent", result[0]);
        // The stub mailbox answers with a JSON array of the mails sent to the address in the
        // query.
        JsonArray mail = JsonParser.parseString(new String(new URL(local.server.baseUrl() + "/stub/mailbox?email=kid@example.org")
                .openStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        // Takes the last entry, the newest mail, so an older code sent to the same address is not
        // used. Its "Code" field is what the reset needs.
        String code = mail.get(mail.size() - 1).getAsJsonObject().get("Code").getAsString();

        result[0] = null;
        // A wrong or stale code would come back through onErrorDetail, and the "changed" assertion
        // would then fail with that code.
        new ModifyPersonalCenterPresenter(owner).resetPasswordByEmail("kid@example.org", "secret2", code, new ModifyCallbackAdapter() {
            @Override
            public void onModifySuccess() {
                result[0] = "changed";
            }

            @Override
            public void onErrorDetail(ErrorEntity error) {
                result[0] = error.code;
            }
        });
        await();
        assertEquals("changed", result[0]);

        // The old password must now be refused with exactly this code, and only the new one must
        // log in.
        assertEquals("Password_Failure", login("secret1"));
        assertEquals("logged in", login("secret2"));
    }
}
