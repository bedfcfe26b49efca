/*
 * Verifies that a deep link carrying a parent-check type first calls the app's parent check. The
 * page's action runs only when that check reports success, and a reported failure adds nothing.
 * Recorder stands in for the app's protocol interface; it logs each call in order and keeps the
 * check callback so the test can answer it later.
 */
package com.ralbetec.android.protocollibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;

import com.ralbetec.android.protocollibrary.ifs.IParentCheckResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A deep link in a page that asks for a parent check runs only once the check passes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BBProtocolLibraryManagerTest {

    /**
     * Logs calls as strings in order and keeps the latest parent-check callback.
     */
    private static class Recorder implements IDeeplinkProtocolInterface {
        final List<String> calls = new ArrayList<>();
        IParentCheckResult pending;

        @Override
        public void parentCheck(String type, IParentCheckResult callBack, String title, String client) {
            calls.add("parentCheck:" + type + ":" + client);
            // Held so the test can report failure and then success back to the library.
            pending = callBack;
        }

        @Override
        public void onLogin() {
            calls.add("login");
        }
    }

    @Test
    public void loginBehindParentCheckRunsOnlyAfterTheCheckPasses() {
        Recorder recorder = new Recorder();
        // The link names the login client with parent check type 1, which the recorder logs as
        // "parentCheck:1:login".
        BBProtocolLibraryManager.analysisUrlAndExecProtocoll(
                "bbprotocol://page?Client=login&parentchecktype=1", recorder);
        // Drains the main looper so any work posted there has run before the assertions.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, recorder.calls.size());
        assertEquals("parentCheck:1:login", recorder.calls.get(0));
        assertNotNull(recorder.pending);

        // A failed check must leave the call list unchanged.
        recorder.pending.onFail();
        assertEquals(1, recorder.calls.size());

        recorder.pending.onSuccess();
        // After success, the last recorded call is expected to be the login action.
        assertEquals("login", recorder.calls.get(recorder.calls.size() - 1));
    }
}
