/*
 * Drives the AIEngine native library together with an AIRecorder for cloud speech scoring. init()
 * parses the caller's JSON into ClientConfig and, when no engine handle exists, builds the engine
 * config and creates a handle, reporting the outcome to OnInitStateListener straight away. start()
 * turns the caller's request JSON into the engine request, with a mapped core type and res and a
 * pinyin lookup for "pw", then starts the engine with engineCallback and records to a new wav
 * file. Playback and stop go through the recorder, and release() deletes the handle so a later
 * init() can build a new one.
 */
package com.jalnoren.soundevaluation.evaluation;

import android.content.Context;
import android.text.TextUtils;

import com.jalnoren.soundevaluation.config.ClientConfig;
import com.jalnoren.soundevaluation.constant.Constant;
import com.jalnoren.soundevaluation.manager.PinYinManager;
import com.jalnoren.soundevaluation.utils.FileUtil;
import com.jalnoren.soundevaluation.utils.L;
import com.chivox.AIEngine;
import com.stepyen.chivoxlib.AIRecorder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 驰声评测实现类
 */
public class ChivoxSoundEvaluation implements IEvaluation {

    private final int engineType = 0;
    private String audioPath = "";
    private Context context;
    /**
     * Native handle returned by aiengine_new, where 0 means no engine. init() and release() branch
     * on it, and setOnResultListener() reports ready only when it is nonzero.
     */
    private long engineHandle = 0;
    private ClientConfig config;
    private OnInitStateListener initListener;
    private OnResultListener resultListener;
    private AIRecorder recorder = null;
    /**
     * evalId is set to the current millis on each start(). coreType holds the caller's short type
     * from the last buildRequest(), not the mapped engine type.
     */
    private String evalId, coreType;

    /**
     * 驰声引擎回调
     */
    AIEngine.aiengine_callback engineCallback = new AIEngine.aiengine_callback() {
    };

    public ChivoxSoundEvaluation(Context context) {
        this.context = context;
        if (this.context != null) {
            // Constant.basePath is assigned inside the createDir argument and later used by
            // initEngine() as the prof output directory. When context is null, this constructor
            // does not assign it at all.
            FileUtil.createDir(Constant.basePath = this.context.getExternalCacheDir().getAbsolutePath() + "/chivoxLog/");
        }

        // A new instance always has recorder null here, so exactly one recorder is made per
        // instance. release() stops it and keeps it for a later init().
        if (recorder == null) {
            recorder = new AIRecorder();
            recorder.setOnAudioListen(new AIRecorder.onAudioListen() {
            });
        }
    }

    /**
     * 构建评测请求信息
     *
     * @param requestInfo 外部传入的评测信息
     * @return 最终的评测信息
     */
    private String buildRequest(String requestInfo) {
        // Stays empty if anything in the try block throws, for example a rank that is not an
        // integer. start() treats an empty result as a reason to return without calling the engine
        // or the recorder.
        String finalRequest = "";
        try {
            JSONObject engineJson = new JSONObject();
            engineJson.put("coreProvideType", "cloud");

            JSONObject app = new JSONObject();
            app.put("userId", config.userId);
            engineJson.put("app", app);

            JSONObject audio = new JSONObject();
            audio.put("audioType", "wav");
            audio.put("compress", "raw");
            audio.put("channel", config.channel);
            audio.put("sampleBytes", config.sampleBytes);
            audio.put("sampleRate", config.sampleRate);
            engineJson.put("audio", audio);

            // vad 开关
            JSONObject vad = new JSONObject();
            vad.put("vadEnable", config.isOpenVad ? 1 : 0);
            vad.put("refDuration", 1);
            engineJson.put("vad", vad);

            // This parse is only used to read fields. The request sent to the engine is a second
            // parse of the same string, made below.
            JSONObject enterJson = new JSONObject(requestInfo);

            this.coreType = enterJson.optString("coreType");
            String refText = enterJson.optString("refText");
            // 判断是否是拼音评测
            if (TextUtils.equals(coreType, "pw")) {
                // 先初始化，获取拼音集合
                PinYinManager.getInstance().init(context);
                // 再去获取当前拼音数据对应的字符
                refText = PinYinManager.getInstance().lookupChivoxPinyin(refText);
                // For "pw", refText is replaced by PinYinManager's lookup. An empty lookup reports
                // error 77708 and returns "", so start() stops before aiengine_start.
                if (TextUtils.isEmpty(refText)) {
                    resultListener.onEvalError(77708, "未找到对应的拼音评测文本");
                    return "";
                }
            }

            // rank 为空或不大于 0 时默认为 100
            String rank = enterJson.optString("rank");
            // Examples: absent, "0" or "-3" become 100, while "80" stays 80. "abc" throws here and
            // leaves the whole request empty.
            if (TextUtils.isEmpty(rank) || Integer.parseInt(rank) <= 0) {
                rank = "100";
            }
            JSONObject requestJson = new JSONObject(requestInfo);
            // For example, "pw" maps to "cn.word.score" and gets the word res value from
            // mapResType. "ew" maps to "en.word.score" and gets an empty res.
            String mappedCoreType = mapCoreType(coreType);
            // These puts override the caller's fields of the same name. Every other field in the
            // caller's JSON passes through unchanged.
            requestJson.put("coreType", mappedCoreType);
            requestJson.put("res", mapResType(mappedCoreType));
            requestJson.put("refText", refText);
            requestJson.put("rank", Integer.parseInt(rank));
            requestJson.put("attachAudioUrl", 1);
            engineJson.put("request", requestJson);
            // 是否返回音量
            engineJson.put("soundIntensityEnable", config.isOpenVolume ? 1 : 0);
            finalRequest = engineJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        L.d("最终-评测请求详情：" + finalRequest);
        return finalRequest;
    }

    /**
     * 初始化驰声评测引擎
     */
    private void initEngine() {
        // Stays empty if building the JSON throws. aiengine_new is still called with it, and a 0
        // handle is then reported through onInitError.
        String chivoxInit = "";
        try {
            JSONObject initJson = new JSONObject();
            initJson.put("appKey", config.appKey);
            initJson.put("secretKey", config.secretKey);
            initJson.put("provision", FileUtil.copyAssetToCache(context, "aiengine.provision"));

            JSONObject cloud = new JSONObject();
            cloud.put("useServerTime", "1");
            cloud.put("server", "wss://cloud.chivox.com:443");
            // Both timeouts are divided by 1000, so 15000 becomes 15. backVadTime is divided by
            // 10, so 1500 becomes 150.
            cloud.put("connectTimeout", config.connectTimeout / 1000L);
            cloud.put("serverTimeout", config.serverTimeout / 1000L);
            initJson.put("cloud", cloud);

            JSONObject vad = new JSONObject();
            vad.put("enable", config.isOpenVad ? 1 : 0);
            vad.put("res", FileUtil.copyAssetToCache(context, "vad.0.12.20160802.bin"));
            vad.put("speechLowSeek", config.backVadTime / 10L);
            vad.put("sampleRate", config.sampleRate);
            vad.put("strip", 0);
            initJson.put("vad", vad);

            JSONObject prof = new JSONObject();
            prof.put("enable", config.logEnable);
            prof.put("output", Constant.basePath);
            initJson.put("prof", prof);

            chivoxInit = initJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        L.d("init 驰声配置: " + chivoxInit);
        // The listener is notified synchronously from here. It gets onInitError for a 0 handle and
        // onInitSuccess otherwise, in each case only when a listener was given.
        engineHandle = AIEngine.aiengine_new(chivoxInit, context);
        if (engineHandle == 0) {
            L.d("init: 失败");
            if (initListener != null) {
                initListener.onInitError("驰声引擎初始化失败");
            }
        } else {
            L.d("init: 成功");
            if (initListener != null) {
                initListener.onInitSuccess();
            }
        }
    }

    @Override
    public void start(String txt) {
        // Null or empty input is ignored without any callback.
        if (TextUtils.isEmpty(txt)) {
            return;
        }
        L.d("start 外部传入请求：" + txt);
        // 赋值评测id
        this.evalId = System.currentTimeMillis() + "";
        // 评测文本
        String requestTxt = buildRequest(txt);
        if (TextUtils.isEmpty(requestTxt)) {
            return;
        }
        byte[] userContext = new byte[64];
        // 开始评测
        AIEngine.aiengine_start(engineHandle, requestTxt, userContext, engineCallback, context);
        // 录音
        audioPath = Constant.recordPath + System.currentTimeMillis() + ".wav";
        recorder.start(audioPath, new AIRecorder.Callback() {
        });
    }

    @Override
    public void stopPlayback() {
        L.d("stopPlayBack");
        if (recorder != null) {
            recorder.stopPlayback();
        }
    }

    @Override
    public void playback() {
        L.d("playBack");
        if (recorder != null) {
            recorder.playback();
        }
    }

    @Override
    public void init(String initInfo, OnInitStateListener listener) {
        if (TextUtils.isEmpty(initInfo)) {
            return;
        }
        L.d("init 外部传入配置：" + initInfo);
        this.config = ClientConfig.parseJson(initInfo);
        // 初始化监听
        this.initListener = listener;
        // A second init() while a handle exists only replaces config and listener. initEngine() is
        // skipped, so the new listener gets neither onInitSuccess nor onInitError.
        if (engineHandle == 0) {
            initEngine();
        }
    }

    @Override
    public void release() {
        L.d("release");
        // Everything here runs only with a live handle. Resetting the handle to 0 lets the next
        // init() create a new engine.
        if (engineHandle != 0) {
            AIEngine.aiengine_delete(engineHandle);
            engineHandle = 0;
            this.config = null;
            this.initListener = null;
            this.resultListener = null;
            if (recorder != null) {
                recorder.stop();
            }
        }
    }

    @Override
    public void setOnResultListener(OnResultListener listener) {
        this.resultListener = listener;
        // onReady fires here only if the engine already exists. A listener set before init()
        // succeeds gets no onReady from this method.
        if (resultListener != null) {
            if (engineHandle != 0) {
                resultListener.onReady();
            }
        }
    }

    @Override
    public void cancel() {
        L.d("cancel");
        AIEngine.aiengine_cancel(engineHandle);
        if (recorder != null) {
            recorder.stop();
        }
    }

    @Override
    public void stop() {
        L.d("stop");
        if (recorder != null) {
            recorder.stop();
        }
    }

    /**
     * 根据传进来的评测类型来映射具体的写法
     *
     * @param coreType 宝宝评测类型
     * @return 映射后的具体评测写法
     */
    private String mapCoreType(String coreType) {
        String mappedCoreType = "";
        // coreType comes from optString, so a missing field arrives as "". It then falls to the
        // default "cn.word.raw".
        switch (coreType) {
            case "ew":
                mappedCoreType = "en.word.score";
                break;
            case "es":
                mappedCoreType = "en.sent.score";
                break;
            case "pw":
                mappedCoreType = "cn.word.score";
                break;
            case "cs":
                mappedCoreType = "cn.sent.raw";
                break;
            case "ps":
                mappedCoreType = "cn.sent.score";
                break;
            default:
                mappedCoreType = "cn.word.raw";
                break;
        }
        return mappedCoreType;
    }

    /**
     * 根据传进来的评测类型来映射具体的res
     *
     * @param coreType 评测类型
     * @return 映射后的具体评测res
     */
    private String mapResType(String coreType) {
        String resType = "";
        // Only the four cn.* types get a res value, with the word pair and the sentence pair each
        // sharing one. English types get "".
        switch (coreType) {
            case "cn.word.score":
            case "cn.word.raw":
                resType = "chn.wrd.G4.A2";
                break;
            case "cn.sent.score":
            case "cn.sent.raw":
                resType = "chn.snt.G4.A2";
                break;
            default:
                resType = "";
                break;
        }
        return resType;
    }

    @Override
    public String getAudioPath() {
        // Empty until the first start(). After that it is the path of the latest recording, and it
        // is kept after release().
        return audioPath;
    }
}
