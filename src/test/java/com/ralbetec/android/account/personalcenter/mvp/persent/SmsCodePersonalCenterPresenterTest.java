/*
 * Checks that both of the presenter's response handlers turn a server answer with result code "0"
 * into onSmsCodeSent on the listener they hold. Each handler gets its own listener, and both
 * listeners write into one shared list, so the ordered list shows that each handler reported
 * exactly once and that neither reported a failure.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import static org.junit.Assert.assertEquals;

import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.recommend.overseas.account.member.callback.SmsCodeCallbackAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The personal centre's code requests: what the callback hears of the server's answer. */
public class SmsCodePersonalCenterPresenterTest {

    @Test
    public void aCodeTheServerSentIsReportedSent() {
        List<String> heard = new ArrayList<>();
        BaseResponse<Object> sent = new BaseResponse<>();
        // "0" is the result code this test uses as the server's successful answer.
        sent.resultCode = "0";

        // Each handler is built directly and given its listener through its callback field, so
        // onData runs without any network call.
        SmsCodePersonalCenterPresenter$1 first = new SmsCodePersonalCenterPresenter$1();
        first.callback = listener(heard);
        first.onData(sent);
        SmsCodePersonalCenterPresenter$2 second = new SmsCodePersonalCenterPresenter$2();
        second.callback = listener(heard);
        second.onData(sent);

        assertEquals(List.of("sent", "sent"), heard);
    }

    /**
     * Records "sent" or "failed", so one list shows both how many answers arrived and what each
     * one said.
     */
    private static SmsCodeCallbackAdapter listener(List<String> heard) {
        return new SmsCodeCallbackAdapter() {
            @Override
            public void onSmsCodeSent(String info) {
                heard.add("sent");
            }

            @Override
            public void onSmsCodeFailure() {
                heard.add("failed");
            }
        };
    }
}
