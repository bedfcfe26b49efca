/*
 * Wraps one SoundEvaluation engine for the game. init merges the game's config JSON with the app
 * key, secret key and project type, replaces any previous engine and attaches an
 * OnResultListenImpl. The other engine calls delegate to that engine and do nothing, or return an
 * empty path or false, until init has created it. Permission requests use code 5000 and report "1"
 * or "0" back to the game. A granted result under code 5001 re-runs start with the last stored
 * request JSON.
 */
package com.ralbetec.android.protocolagent.implementation.soundevaluation;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jalnoren.soundevaluation.SoundEvaluation;
import com.jalnoren.soundevaluation.config.ClientConfig;
import com.jalnoren.soundevaluation.evaluation.OnInitStateListener;
import com.google.gson.Gson;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.gameprotocol.interfaces.ISoundEvaluationService;
import com.ralbetec.android.protocolagent.implementation.base.network.GameCallbackManager;
import com.ralbetec.android.protocolagent.implementation.base.permission.PermissionUtil;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.android.util.ToastUtil;
import com.ralbetec.android.util.Utils;

/** description：SoundEvaluation - 录音和语音评测相关功能的接口 */
public class SoundEvaluationService implements ISoundEvaluationService {

    /**
     * Stays null until init gets past the key check. Every delegating method checks it before use.
     */
    private SoundEvaluation soundEvaluation;
    /**
     * Holds the last non-empty JSON given to start, which is replayed when a 5001 permission
     * result is granted.
     */
    private String requestJson = "";//请求的json
    /**
     * Created lazily by getGson and shared by the parse and serialize steps in init.
     */
    private Gson gson = null;

    private void logStatus(String status) {
        if (soundEvaluation != null) {

            // The engine version is read only when an engine exists.
            L.d("子包游戏--SoundEvaluationService", String.format("sound-evaluation versionName = %s, status = %s", soundEvaluation.getVersion(), status));
        } else {
            L.d("子包游戏--SoundEvaluationService", String.format("sound-evaluation status = %s", status));
        }

    }

    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    private void sendPermissionCallback(String json) {
        if (SoundEvaluationUtils.isCallbackEnabled()) {
            GameCallbackManager.sendCocosCallbackWithKey("SOUNDEVALUATION_CALLBACK_REQUESTPERMISSION", "REQUESTPERMISSION", json);
        }
    }

    /** 请求录音权限是否已存在 */
    @Override
    public boolean isHasRecordPermission() {
        L.d("子包游戏--SoundEvaluationService", "isHasRecordPermission");
        // Only checks the current grant state. Requesting the permission is done by
        // requestRecordAudioPermission.
        return PermissionUtil.hasPermission(android.Manifest.permission.RECORD_AUDIO);
    }

    /** 是否启用 */
    @Override
    public boolean isEnable() {
        L.d("子包游戏--SoundEvaluationService", "isEnable");
        // False before init has created an engine; after that it is whatever the engine reports.
        return soundEvaluation != null && soundEvaluation.isEnable();
    }

    /** 请求录音权限回调 */
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 5000 is the one requestRecordAudioPermission uses. Only grantResults[0] is checked,
        // because that request asks for one permission.
        if (requestCode == 5000) {
            // A null or empty array counts as a denial, so the game still receives a callback.
            if (grantResults != null && grantResults.length > 0) {
                //录音权限开启
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sendPermissionCallback("1");
                    L.d("子包游戏--SoundEvaluationService", "录音权限：允许");
                } else { //录音权限关闭, 提示开启
                    // The toast is posted with a 100 ms delay, while the "0" callback is sent
                    // right away.
                    Utils.runOnUiThreadDelayed(SoundEvaluationService::showPermissionToastOnCancel, 100);
                    sendPermissionCallback("0");
                    L.d("子包游戏--SoundEvaluationService", "录音权限：拒绝");
                }
            } else {
                Utils.runOnUiThreadDelayed(SoundEvaluationService::showPermissionToastOnDenied, 100);
                sendPermissionCallback("0");
                L.d("子包游戏--SoundEvaluationService", "录音权限：获取不到录音权限是否授权问题");
            }
        }
        // Under 5001 a grant replays start with requestJson, and a denial shows a toast. A null or
        // empty result array does nothing here, unlike the 5000 branch.
        if (requestCode == 5001) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    start(requestJson);
                } else {
                    Utils.runOnUiThreadDelayed(SoundEvaluationService::showPermissionToastOnError, 100);
                }
            }
        }
    }

    /** 取消评测 */
    @Override
    public void cancel() {
        L.d("子包游戏--SoundEvaluationService", "cancel");
        if (soundEvaluation != null) {
            soundEvaluation.cancel();
        }
    }

    /** 录音评测开始评测 */
    @Override
    public void start(String json) {
        L.d("子包游戏--SoundEvaluationService", String.format("start requestJson = %s", json));
        // Null or empty JSON is ignored and leaves requestJson unchanged.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // The JSON is stored even when no engine exists yet, so a later 5001 grant passes it to
        // start again.
        requestJson = json;
        if (soundEvaluation != null) {
            soundEvaluation.start(requestJson);
        }
    }

    /** 停止播放 */
    @Override
    public void stopPlayBack() {
        L.d("子包游戏--SoundEvaluationService", "stopPlayBack");
        if (soundEvaluation != null) {
            soundEvaluation.stopPlayBack();
        }
    }

    /** 播放录音 */
    @Override
    public void playBack() {
        L.d("子包游戏--SoundEvaluationService", "playBack");
        if (soundEvaluation != null) {
            soundEvaluation.playBack();
        }
    }

    /** 获取录音路径 */
    @Override
    public String getSoundPath() {
        String path = "";
        if (soundEvaluation != null) {
            path = soundEvaluation.getSoundPath();
        }
        L.d("子包游戏--SoundEvaluationService", String.format("getSoundPath path = %s", path));
        return path;
    }

    @Override
    public void init(String configJson) {
        L.d("子包游戏--SoundEvaluationService", String.format("init  configJson = %s", configJson));
        // Gson returns null for null input, and in that case a default ClientConfig is used.
        ClientConfig clientConfig = getGson().fromJson(configJson ,ClientConfig.class );
        if(clientConfig == null){
            clientConfig = new ClientConfig();
        }
        // The keys and project type always overwrite any values the game's JSON supplied.
        clientConfig.secretKey = getSecretKey();
        clientConfig.appKey = getAppKey();
        clientConfig.project = SoundEvaluationUploadUtils.Companion.getProjectType();
        // A missing key aborts init before the old engine is released, so a previously created
        // engine keeps working.
        if(TextUtils.isEmpty(clientConfig.secretKey) || TextUtils.isEmpty(clientConfig.appKey)){
            L.d("子包游戏--SoundEvaluationService", "参数配置异常,secretKey||appKey为空");
            logStatus("失败");
            return;
        }
        String finalConfigJson = getGson().toJson(clientConfig);
        // 日志中隐藏 secretKey
        L.d("子包游戏--SoundEvaluationService", String.format("init  最终传入SoundEvaluation的configJson: %s", finalConfigJson.replace(clientConfig.secretKey, "***")));
        // The old engine is released before the new one is created, and the result listener is
        // attached again on the new one.
        if (soundEvaluation != null) {
            soundEvaluation.release();
        }
        soundEvaluation = new SoundEvaluation(BBModuleManager.getContext());
        // The init outcome is only logged and is not reported to the game.
        soundEvaluation.init(finalConfigJson, new OnInitStateListener() {
            @Override
            public void onInitSuccess() {
                L.d("子包游戏--SoundEvaluationService", "初始化成功");
                logStatus("成功");
            }

            @Override
            public void onInitError(String i) {
                L.d("子包游戏--SoundEvaluationService", String.format("初始化失败 msg = %s", i));
                logStatus("失败");
            }
        });
        soundEvaluation.setOnResultListener(new OnResultListenImpl());
    }

    //释放
    @Override
    public void release() {
        L.d("子包游戏--SoundEvaluationService", "release");
        if (soundEvaluation != null) {
            // The field is not cleared, so isEnable and the delegating calls still reach this
            // engine until init replaces it.
            soundEvaluation.release();
        }
    }

    @Override
    public void stop() {
        L.d("子包游戏--SoundEvaluationService", "stop");
        if (soundEvaluation != null) {
            soundEvaluation.stop();
        }
    }

    /** 请求录音权限 */
    @Override
    public void requestRecordAudioPermission() {
        L.d("子包游戏--SoundEvaluationService", "requestRecordAudioPermission");
        // Asks through the top activity with code 5000, and onPermissionResult receives the
        // outcome.
        PermissionUtil.requestPermissions2(ActivityUtils.getTopActivity(),
                new String[]{android.Manifest.permission.RECORD_AUDIO}, 5000,
                this::onPermissionResult);
    }

    /**
     * Supplies the appKey that init writes into the config. init aborts if this value is empty.
     */
    private String getAppKey() {
        return "YOUR_APP_KEY";
    }

    private String getSecretKey() {
        return "YOUR_SECRET_KEY";
    }

    /**
     * Shown after a denial under code 5000.
     */
    private static void showPermissionToastOnCancel() {
        ToastUtil.showToast(BBModuleManager.getContext(), "请设置录音权限");
    }

    /**
     * Shown when a 5000 result arrives with no grant entries.
     */
    private static void showPermissionToastOnDenied() {
        ToastUtil.showToast(BBModuleManager.getContext(), "请设置录音权限");
    }

    /**
     * Shown when a 5001 request is denied.
     */
    private static void showPermissionToastOnError() {
        ToastUtil.showToast(BBModuleManager.getContext(), "请设置录音权限");
    }
}
