package com.jalnoren.soundevaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.jalnoren.soundevaluation.evaluation.OnInitStateListener;
import com.jalnoren.soundevaluation.evaluation.OnResultListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * Sound evaluation of a recording: init picks the linked SingSound engine (stand-in), a start
 * records, and stop ends the evaluation with its result through the registered listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoundEvaluationTest {

    private final int[] endCode = {-1};
    private final String[] endMsg = {null};
    private final String[] initError = {null};

    @Test
    public void recordingIsEvaluatedAndTheResultReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SoundEvaluation evaluation = new SoundEvaluation(app);
        evaluation.init("{\"appKey\":\"k\",\"secretKey\":\"s\",\"userId\":\"u1\"}", new OnInitStateListener() {
            @Override
            public void onInitSuccess() {
            }

            @Override
            public void onInitError(String msg) {
                initError[0] = msg;
            }
        });
        evaluation.setOnResultListener(new Listener());
        long until = System.currentTimeMillis() + 5000;
        while (!evaluation.isEnable() && initError[0] == null && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        assertTrue("init failed: " + initError[0], evaluation.isEnable());

        evaluation.start("{\"coreType\":\"es\",\"refText\":\"good morning\"}");
        evaluation.stop();

        assertEquals(0, endCode[0]);
        JSONObject result = new JSONObject(endMsg[0]);
        assertEquals("en.sent.score", result.getJSONObject("request").getString("coreType"));
        assertEquals(evaluation.getSoundPath(), result.getString("audioPath"));
        assertTrue(new File(evaluation.getSoundPath()).isFile());
    }

    private class Listener implements OnResultListener {
        @Override
        public void onReady() {
        }

        @Override
        public void onBegin() {
        }

        @Override
        public void onRecordStop() {
        }

        @Override
        public void onRecordLengthOut() {
        }

        @Override
        public void onRequestId(String requestId) {
        }

        @Override
        public void onAudioError(int code) {
        }

        @Override
        public void onRecordingBuffer(byte[] buffer) {
        }

        @Override
        public void onPlayCompleted() {
        }

        @Override
        public void onEvalError(int errorCode, String errorMsg) {
            endCode[0] = errorCode;
            endMsg[0] = errorMsg;
        }
    }
}
