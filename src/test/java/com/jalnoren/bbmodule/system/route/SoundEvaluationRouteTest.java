/*
 * Both tests set up the app, grant RECORD_AUDIO through the Robolectric shadow, send init, and
 * poll isEnable for up to five seconds before starting a recording. The first checks that start
 * and stop leave a .wav file whose path getSoundPath returns. The second checks that a failing pw
 * start does not change that path. call builds every request on the soundevaluation route with
 * route id 1.
 */
package com.jalnoren.bbmodule.system.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.protocolagent.GameProtocolAgentManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * A game evaluates a recording through the sound evaluation route: init sets up the linked engine
 * (SingSound stand-in), start records, stop ends the evaluation, and the recording's path is
 * answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoundEvaluationRouteTest {

    @Test
    public void aGameRecordsAndGetsTheRecordingEvaluated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.blankj.utilcode.util.Utils.init(app);
        BBModuleManager.init(app);
        // Granted up front so any RECORD_AUDIO check made while handling the calls passes.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        GameProtocolAgentManager.getInstance();

        call("init?{\"userId\":\"u1\"}");
        long until = System.currentTimeMillis() + 5000;
        // init finishes asynchronously, so isEnable is polled every 20 ms until it is true or five
        // seconds pass.
        while (!new JSONObject(call("isEnable")).optBoolean("data") && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        // Checked again because the loop also ends on timeout.
        assertTrue(new JSONObject(call("isEnable")).optBoolean("data"));

        call("start?{\"coreType\":\"es\",\"refText\":\"good morning\"}");
        call("stop");

        // The route answers a string as its JSON text.
        String path = new JSONObject(call("getSoundPath")).getString("data").replace("\"", "");
        // The path doubles as the failure message, and the file must really exist.
        assertTrue(path, path.endsWith(".wav") && new File(path).isFile());
    }

    @Test
    public void aPinyinWordWithoutPinyinStartsNoRecording() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.blankj.utilcode.util.Utils.init(app);
        BBModuleManager.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        GameProtocolAgentManager.getInstance();

        call("init?{\"userId\":\"u1\"}");
        long until = System.currentTimeMillis() + 5000;
        while (!new JSONObject(call("isEnable")).optBoolean("data") && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        call("start?{\"coreType\":\"es\",\"refText\":\"good morning\"}");
        call("stop");
        // Kept as the raw JSON text, quotes included, and compared the same way below.
        String recorded = new JSONObject(call("getSoundPath")).getString("data");
        Thread.sleep(5);

        // No pinyin is found for the word, so the evaluation reports an error and records nothing.
        call("start?{\"coreType\":\"pw\",\"refText\":\"ma\"}");
        // An unchanged path means the pw start recorded nothing new.
        assertEquals(recorded, new JSONObject(call("getSoundPath")).getString("data"));
    }

    private static String call(String request) {
        return new BBRoute("1").link("jalnoren://soundevaluation/" + request).go();
    }
}
