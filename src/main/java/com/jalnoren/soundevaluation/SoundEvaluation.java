/*
 * Wraps a single speech-evaluation engine and gates every operation behind isEnable. The
 * constructor prepares the recording folder and starts the upload manager. init then creates a
 * SingSound or a Chivox engine, depending on which engine library is available, and forwards the
 * configuration to it. The initialized flag changes only inside the engine's init callbacks. Until
 * success is reported, and while RECORD_AUDIO is not granted, the gated calls do nothing and
 * getSoundPath returns "".
 */
package com.jalnoren.soundevaluation;

import android.content.Context;

import com.jalnoren.soundevaluation.constant.Constant;
import com.jalnoren.soundevaluation.constant.ErrorConstant;
import com.jalnoren.soundevaluation.evaluation.ChivoxSoundEvaluation;
import com.jalnoren.soundevaluation.evaluation.IEvaluation;
import com.jalnoren.soundevaluation.evaluation.OnInitStateListener;
import com.jalnoren.soundevaluation.evaluation.OnResultListener;
import com.jalnoren.soundevaluation.evaluation.SingSoundEvaluation;
import com.jalnoren.soundevaluation.manager.RecordUploadManager;
import com.jalnoren.soundevaluation.utils.FileUtil;
import com.jalnoren.soundevaluation.utils.L;
import com.jalnoren.soundevaluation.utils.Platform;
import com.jalnoren.soundevaluation.utils.Util;

/**
 * 语音评测SDK
 */

public class SoundEvaluation {
    private Context context;
    private IEvaluation evaluation;
    /**
     * Set true only in the engine's success callback; every failure path in init sets it back to
     * false.
     */
    private boolean initialized = false;

    /**
     * 初始化方法需要主动调用
     */
    public SoundEvaluation(Context context) {
        this.context = context;

        if (context != null) {
            // Stores the folder in the shared static Constant.recordPath; with a null context
            // nothing is prepared here, and isEnable returns false from then on.
            Constant.recordPath = this.context.getExternalCacheDir().getAbsolutePath() + "/soundRecord/";
            FileUtil.createDir(Constant.recordPath);
            RecordUploadManager.getInstance().start(context);
        }
    }

    /**
     * SDK取消
     *
     */
    public void cancel() {
        L.d("cancel");
        if (!isEnable()) return;
        if (evaluation != null) evaluation.cancel();
    }

    /**
     * 获取原始音频的存储路径
     *
     * @return 音频路径，不可用时为空字符串
     */
    public String getSoundPath() {
        L.d("getSoundPath");
        if (!isEnable()) return "";
        return evaluation != null ? evaluation.getAudioPath() : "";
    }

    /**
     * SDK初始化
     *
     * @param platformConfig   平台配置
     * @param initStateListener 初始化成功或者失败回调
     */
    public void init(final String platformConfig, final OnInitStateListener initStateListener) {
        L.d("init");
        if (context == null) {
            L.e(ErrorConstant.Content_Error, "context异常");
            return;
        }

        if (Util.isEmpty(platformConfig)) {
            L.e(ErrorConstant.Empty_Config, "请传入正确的平台配置");
            return;
        }

        // When both libraries are present, init returns before creating an engine, so evaluation
        // is not replaced.
        if (Platform.singEngineAvailable && Platform.chivoxEngineAvailable) {
            initialized = false;
            if (initStateListener != null) initStateListener.onInitError("可能同时引用了先声和驰声SDK，修改引用关系");
            L.e(ErrorConstant.Both_SDK_USE, "可能同时引用了先声和驰声SDK，修改引用关系");
            return;
        }
        if (Platform.singEngineAvailable) {
            evaluation = new SingSoundEvaluation(context);
        }

        // The earlier return for the both-present case means at most one of these two assignments
        // runs in a call.
        if (Platform.chivoxEngineAvailable) {
            evaluation = new ChivoxSoundEvaluation(context);
        }

        // The error is logged and reported only when a listener was supplied; without one this
        // failure is silent.
        if (evaluation == null) {
            if (initStateListener != null) {
                L.e(ErrorConstant.No_Client_SDK, "未引入测评SDK，初始化失败");
                initStateListener.onInitError("未引入测评SDK，初始化失败");
            }
            initialized = false;
            return;
        }

        // The caller's listener is notified before the flag changes, so a start() call made from
        // inside its onInitSuccess still sees initialized as false and is ignored.
        evaluation.init(platformConfig, new OnInitStateListener() {
            @Override
            public void onInitSuccess() {
                if (initStateListener != null) initStateListener.onInitSuccess();
                initialized = true;
            }

            @Override
            public void onInitError(String errMsg) {
                if (initStateListener != null) initStateListener.onInitError(errMsg);
                initialized = false;
            }
        });
    }

    /**
     * Both checks run and each failure is logged separately, so one call can log two errors; the
     * result is true only with a context, RECORD_AUDIO granted and a successful init.
     */
    public boolean isEnable() {
        L.d("isEnable");
        if (context == null) {
            L.e(ErrorConstant.Content_Error, "context异常");
            return false;
        }

        boolean check = Util.hasPermission(context, "android.permission.RECORD_AUDIO");
        if (!check) {
            L.e(ErrorConstant.No_Audio_Permission, "录音权限未开启");
        }

        if (!initialized) {
            L.e(ErrorConstant.Not_Init, "未成功初始化");
        }
        return check && initialized;
    }

    /**
     * 回放播放
     *
     */
    public void playBack() {
        L.d("playBack");
        if (isEnable()) {
            if (evaluation != null) {
                evaluation.playback();
            }
        }
    }

    /**
     * 释放资源
     *
     */
    public void release() {
        L.d("release");
        // Gated like the other calls, so the engine is not released when init never succeeded or
        // the permission is missing.
        if (isEnable()) {
            if (evaluation != null) {
                evaluation.release();
            }
        }
    }

    /**
     * 开启SDK的评测
     *
     * @param data 评测请求详情
     */
    public void start(String data) {
        L.d("start: 外部传入-评测请求详情：" + data);
        if (isEnable()) {
            if (evaluation != null) {
                evaluation.start(data);
            }
        }
    }

    /**
     * SDK的评测停止
     *
     */
    public void stop() {
        L.d("stop");
        if (isEnable()) {
            if (evaluation != null) {
                evaluation.stop();
            }
        }
    }

    /**
     * 停止回放播放
     *
     */
    public void stopPlayBack() {
        L.d("stopPlayBack");
        if (isEnable()) {
            if (evaluation != null) {
                evaluation.stopPlayback();
            }
        }
    }

    /**
     * Not gated by isEnable, but it only reaches an engine that init has created, so it must be
     * called after init.
     */
    public void setOnResultListener(OnResultListener onResultListener) {
        if (evaluation != null) {
            evaluation.setOnResultListener(onResultListener);
        }
    }

    public String getVersion() {
        return "1.1.0.15";
    }

}
