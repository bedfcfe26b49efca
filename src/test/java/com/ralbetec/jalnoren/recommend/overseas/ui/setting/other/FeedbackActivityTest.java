/*
 * Types feedback on FeedbackActivity, submits it, and checks that the local server received
 * exactly one feedback record with that text. The activity must finish once the submission
 * succeeds. The LocalAccountServer rule supplies the server, and BusNetworkInit routes the app's
 * requests to it.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.setting.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.LocalAccountServer;
import com.ralbetec.jalnoren.recommend.overseas.R;
import com.ralbetec.jalnoren.recommend.overseas.setup.BusNetworkInit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Feedback typed on the feedback screen reaches the server; the screen closes on success. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackActivityTest {

    /**
     * The rule's server records received feedback, which the assertions read back through
     * local.server.
     */
    @Rule
    public LocalAccountServer local = new LocalAccountServer();

    @Test
    public void submittedFeedbackReachesTheServerAndTheScreenCloses() throws Exception {
        // Per the comment in the other tests, BusNetworkInit.init sends every named host to the
        // local server; it must run before the activity sends anything.
        BusNetworkInit.init(RuntimeEnvironment.getApplication());
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_question)).setText("The music is too loud");
        // The click triggers the submission; the reply comes back asynchronously.
        activity.findViewById(R.id.tv_feedback).performClick();

        // Waits until the activity is finishing, which happens only after the server answers.
        LocalAccountServer.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(1, local.server.feedback().size());
        JsonObject sent = local.server.feedback().get(0).getAsJsonObject();
        assertEquals("The music is too loud", sent.get("content").getAsString());
        // Only the question field was filled, and the sent contract field is expected to be
        // "none".
        assertEquals("none", sent.get("contract").getAsString());
    }
}
