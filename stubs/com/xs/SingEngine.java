// Stand-in for the SingSound speech evaluation SDK's engine (com.xs.SingEngine, a closed SDK with a
// native scoring core that no registry serves). It scores nothing and uses no microphone: it keeps
// the settings it is given, answers ready once created with an app key and secret, writes an empty
// WAV file as the "recording" of each start, and on stop (or on evaluating a saved file) ends the
// evaluation with code 0 and a result that echoes the request. Member names are the ones the
// project's SingSoundEvaluation calls.
package com.xs;

import android.content.Context;
import android.text.TextUtils;

import com.constraint.CoreProvideTypeEnum;
import com.constraint.OffLineSourceEnum;
import com.constraint.ResultBody;
import com.xs.impl.AudioErrorCallback;
import com.xs.impl.EvalReturnRequestIdCallback;
import com.xs.impl.OnRealTimeResultListener;
import com.xs.impl.SEIpCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SingEngine {
    /** Code for "no engine": the engine was created without an app key and secret. */
    private static final int ERROR_NO_ENGINE = 70001;

    private final Context context;
    private OnRealTimeResultListener listener;
    private AudioErrorCallback audioErrorCallback;
    private EvalReturnRequestIdCallback requestIdCallback;
    private SEIpCallback ipCallback;
    private CoreProvideTypeEnum serverType = CoreProvideTypeEnum.CLOUD;
    private JSONObject newCfg;
    private JSONObject startCfg;
    private String recordDir = "";
    private String audioPath = "";
    private boolean ready;
    private boolean recording;

    private SingEngine(Context context) {
        this.context = context;
    }

    public static SingEngine d1(Context context) {
        return new SingEngine(context);
    }

    public void H0(OnRealTimeResultListener listener) {
        this.listener = listener;
    }

    public void B0(AudioErrorCallback callback) {
        this.audioErrorCallback = callback;
    }

    public void N0(SEIpCallback callback) {
        this.ipCallback = callback;
    }

    public void F0(EvalReturnRequestIdCallback callback) {
        this.requestIdCallback = callback;
    }

    public void L0(OffLineSourceEnum sourceType) {
    }

    public void R0(CoreProvideTypeEnum type) {
        this.serverType = type;
    }

    public void T0(String userNativeZipPath) {
    }

    public void I0(long logEnable) {
    }

    public void J0(long logLevel) {
    }

    public void U0(String wavDir) {
        this.recordDir = wavDir == null ? "" : wavDir;
    }

    public void M0(boolean openVad, String vadResName) {
    }

    public void G0(long frontVadTime) {
    }

    public void C0(long backVadTime) {
    }

    /** Real-time result mode on (V) or off (T). */
    public void V() {
    }

    public void T() {
    }

    /** Sound intensity reports on (W) or off (U). */
    public void W() {
    }

    public void U() {
    }

    public void Q0(long serverTimeoutSeconds) {
    }

    public void E0(long connectTimeoutSeconds) {
    }

    public void P0(long sampleRate) {
    }

    public void O0(int sampleBytes) {
    }

    public void D0(int channel) {
    }

    /** The init config from an app key and secret. */
    public JSONObject H(String appKey, String secretKey) throws JSONException {
        JSONObject cfg = new JSONObject();
        cfg.put("appKey", appKey);
        cfg.put("secretKey", secretKey);
        return cfg;
    }

    public void K0(JSONObject cfg) {
        this.newCfg = cfg;
    }

    /** Creates the engine; ready is reported once it has an app key and secret. */
    public void Q() {
        ready = newCfg != null && !TextUtils.isEmpty(newCfg.optString("appKey"))
                && !TextUtils.isEmpty(newCfg.optString("secretKey"));
        if (!ready) {
            end(ERROR_NO_ENGINE, "no engine: app key or secret missing");
            return;
        }
        if (ipCallback != null) {
            ipCallback.a(serverType == CoreProvideTypeEnum.NATIVE ? "native" : "cloud");
        }
        if (listener != null) {
            listener.onReady();
        }
    }

    /** The start config for one evaluation request. */
    public JSONObject K(String userId, JSONObject request) throws JSONException {
        JSONObject app = new JSONObject();
        app.put("userId", userId);
        JSONObject cfg = new JSONObject();
        cfg.put("app", app);
        cfg.put("request", request);
        return cfg;
    }

    public void S0(JSONObject cfg) {
        this.startCfg = cfg;
    }

    /** Starts a "recording": an empty WAV file under the record folder. */
    public void W0() {
        if (!ready) {
            end(ERROR_NO_ENGINE, "no engine");
            return;
        }
        String requestId = String.valueOf(System.currentTimeMillis());
        audioPath = recordDir + requestId + ".wav";
        try {
            writeEmptyWav(new File(audioPath));
        } catch (IOException e) {
            if (audioErrorCallback != null) {
                audioErrorCallback.c(1);
            }
            return;
        }
        recording = true;
        if (requestIdCallback != null) {
            requestIdCallback.a(requestId);
        }
        if (listener != null) {
            listener.onBegin();
        }
    }

    /** Stops the recording; the evaluation then ends with its result. */
    public void Y0() {
        if (!recording) {
            return;
        }
        recording = false;
        if (listener != null) {
            listener.a();
        }
        end(0, result(audioPath));
    }

    /** Evaluates a saved recording. */
    public void X0(String filePath) {
        end(0, result(filePath));
    }

    public void M() {
        recording = false;
    }

    public String h0() {
        return audioPath;
    }

    public void z0() {
        if (listener != null) {
            listener.d();
        }
    }

    public void a1() {
    }

    public void S() {
        recording = false;
        ready = false;
        listener = null;
    }

    public String f0() {
        return "stand-in";
    }

    private String result(String path) {
        JSONObject result = new JSONObject();
        try {
            result.put("audioPath", path);
            result.put("request", startCfg != null ? startCfg.optJSONObject("request") : null);
        } catch (JSONException ignored) {
        }
        return result.toString();
    }

    private void end(int code, String message) {
        if (listener != null) {
            listener.i(new ResultBody(code, message));
        }
    }

    private static void writeEmptyWav(File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        byte[] header = new byte[44];
        System.arraycopy("RIFF".getBytes(), 0, header, 0, 4);
        header[4] = 36;
        System.arraycopy("WAVEfmt ".getBytes(), 0, header, 8, 8);
        header[16] = 16;
        header[20] = 1;
        header[22] = 1;
        header[24] = (byte) 0x80;
        header[25] = 0x3e;
        header[28] = 0;
        header[29] = 0x7d;
        header[32] = 2;
        header[34] = 16;
        System.arraycopy("data".getBytes(), 0, header, 36, 4);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header);
        }
    }
}
