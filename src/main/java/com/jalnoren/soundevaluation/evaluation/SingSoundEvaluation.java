/*
 * Adapts the SingEngine library to IEvaluation and acts as its result and audio-error listener,
 * forwarding recording events to OnResultListener. init() parses ClientConfig and hands engine
 * setup to ThreadManager; success comes back through onReady(), errors through onInitError.
 * start() keeps the raw request, converts it with SingSoundLogic and sends it. When an offline
 * resource zip is present, three events can move the engine to CoreProvideTypeEnum.NATIVE and
 * resend the last request against the existing recording: a timer started at recording stop, a
 * fatal end code, or a switch deferred to onReady(). The flags offlineMode, switchPending and
 * resultReceived coordinate those paths.
 */
package com.jalnoren.soundevaluation.evaluation;

import android.content.Context;
import android.text.TextUtils;

import com.jalnoren.soundevaluation.config.ClientConfig;
import com.jalnoren.soundevaluation.constant.Constant;
import com.jalnoren.soundevaluation.constant.OffLineSourceType;
import com.jalnoren.soundevaluation.constant.SingSoundErrorCode;
import com.jalnoren.soundevaluation.logic.SingSoundLogic;
import com.jalnoren.soundevaluation.manager.PinYinManager;
import com.jalnoren.soundevaluation.manager.ThreadManager;
import com.jalnoren.soundevaluation.utils.CountTimeHelp;
import com.jalnoren.soundevaluation.utils.L;
import com.jalnoren.soundevaluation.utils.NetUtil;
import com.constraint.CoreProvideTypeEnum;
import com.constraint.OffLineSourceEnum;
import com.constraint.ResultBody;
import com.xs.SingEngine;
import com.xs.dynvisit.HttpDNS2;
import com.xs.impl.AudioErrorCallback;
import com.xs.impl.EvalReturnRequestIdCallback;
import com.xs.impl.OnRealTimeResultListener;
import com.xs.impl.SEIpCallback;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 先声评测实现类
 */
public class SingSoundEvaluation implements IEvaluation, OnRealTimeResultListener, AudioErrorCallback {

    private final int engineType = 1;
    /**
     * resultReceived is cleared by start() and set by i() when a non-null end result arrives.
     * offlineAvailable is fixed by initEngine() from prepareOffline().
     */
    private boolean resultReceived = false, offlineAvailable;
    /**
     * lastRequest keeps the caller's raw JSON from the last start() so that switchToOffline() can
     * resend it. requestId stays null until sendRequest() gets past its refText check.
     */
    private String requestId, coreType, lastRequest = "";
    /**
     * offlineMode is never set back to false in this class, so after one switch the timer and
     * switchToOffline() stay inactive. reinitOnError follows the address reported to the
     * SEIpCallback.
     */
    private boolean offlineMode = false, switchPending = false, reinitOnError = false;

    private Context context;
    private SingEngine engine;
    private ClientConfig config;
    private OnInitStateListener initListener;
    private OnResultListener resultListener;
    private CountTimeHelp countTimer;


    public SingSoundEvaluation(Context context) {
        this.context = context;
        PinYinManager.getInstance().init(context);
    }

    private void switchToOffline() {
        // 如果已经切换到离线模式则不要再次切换
        if (offlineMode) {
            return;
        }
        try {
            // The flag is set before the engine calls, so a second trigger returns at the guard
            // above. That trigger can be a timer finish, a fatal result or onReady(). A
            // JSONException while resending only gets printed, and offlineMode stays true.
            offlineMode = true;
            engine.R0(CoreProvideTypeEnum.NATIVE);
            // Resends the caller's last request, then passes the engine's current recording path
            // to X0. That path is the same value getAudioPath() returns.
            sendRequest(lastRequest);
            String filePath = engine.h0();
            engine.X0(filePath);
            L.d("切换为离线版，测评本地录音: " + filePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建测评请求
     *
     * @param txt 测评请求
     * @throws JSONException 异常
     */
    private void sendRequest(String txt) throws JSONException {
        JSONObject jsonObject = new JSONObject(txt);
        SingSoundLogic singSoundLogic = new SingSoundLogic();
        // The field keeps the caller's short type, while the JSON gets SingSoundLogic's converted
        // value.
        String coreTypeStr = singSoundLogic.getCoreType(this.coreType = jsonObject.optString("coreType"));
        jsonObject.put("coreType", coreTypeStr);
        String refText = jsonObject.optString("refText");
        // 根据不同的评测类型来处理refText
        refText = singSoundLogic.convertByType(coreType, refText);
        // With an empty refText, error 77708 is reported and nothing is sent. No exception is
        // thrown; start() checks requestId before its next engine call.
        if (TextUtils.isEmpty(refText)) {
            if (resultListener != null) {
                resultListener.onEvalError(77708, "未找到对应的拼音评测文本");
            }
            // 输出错误日志
            logResult(77708, "未找到对应的拼音评测文本");
            return;
        }
        jsonObject.put("refText", refText);
        // 赋值评测id
        this.requestId = System.currentTimeMillis() + "";
        JSONObject finalJson = engine.K(config.userId, jsonObject);
        L.d("最终-评测请求详情：" + finalJson.toString());
        engine.S0(finalJson);
        // A new callback is registered for each request. It forwards the id the engine supplies,
        // not the millis value above, to onRequestId.
        engine.F0(new EvalReturnRequestIdCallback() {
            @Override
            public void a(String requestId) {
                if (resultListener != null) {
                    resultListener.onRequestId(requestId);
                }
            }
        });
    }

    /**
     * 调用离线执行源的时候需要必须先配置离线资源
     *
     * @param offLineSourceType 源信息
     */
    private boolean prepareOffline(OffLineSourceEnum offLineSourceType) {
        // Returns true only when a source type is set, userNativeZipPath is non-empty and that
        // file exists, and only then does T0 receive the path. initEngine() picks AUTO on true and
        // CLOUD on false.
        if (offLineSourceType == null) {
            L.d("未配置离线资源类型");
            return false;
        }
        // 如果配置了离线资源路径，需要先判断资源是否存在
        if (!TextUtils.isEmpty(config.userNativeZipPath)) {
            File userNativeZipFile = new File(config.userNativeZipPath);
            if (userNativeZipFile.exists()) {
                L.d("离线资源存在");
                engine.T0(config.userNativeZipPath);
                return true;
            } else {
                L.d("离线资源不存在");
            }
        }
        return false;
    }

    /**
     * 初始化sing 引擎
     */
    private void initEngine() {
        // Any exception during setup is sent to onInitError. Success is not reported here; it
        // arrives later through onReady().
        try {
            // 1、获取引擎实例
            engine = SingEngine.d1(context);
            // 2、设置结果回调
            engine.H0(this);
            // 录音错误回调
            engine.B0(this);
            // 离线类型
            OffLineSourceEnum offLineSourceType = OffLineSourceType.parseSourceType(config.offLineSourceType);
            if (offLineSourceType != null) {
                engine.L0(offLineSourceType);
            }
            // 查看本地资源是否存在
            this.offlineAvailable = prepareOffline(offLineSourceType);
            // This flag gates every offline path: startCountTimer(), the no-network switch in
            // start() and the fatal-error switch in i().
            if (offlineAvailable) {
                engine.R0(CoreProvideTypeEnum.AUTO);
            } else {
                engine.R0(CoreProvideTypeEnum.CLOUD);
            }
            // 设置打印日志
            engine.I0(config.logEnable);
            // 日志等级
            engine.J0(config.logLevel);
            // log
            L.setDebug(config.logEnable == 1);
            // 存放录音文件的文件夹
            engine.U0(Constant.recordPath);
            // vad
            if (config.isOpenVad) {
                engine.M0(true, "vad.0.1.bin");
            } else {
                engine.M0(false, null);
            }
            // 评测等待时长
            engine.G0((long) (config.frontVadTime * 1.5));
            // frontVadTime is scaled by 1.5 and backVadTime by 2.5, then truncated to long. For
            // example, a front value of 2000 gives 3000, 1001 gives 1501, and a back value of 1000
            // gives 2500.
            engine.C0((long) (config.backVadTime * 2.5));
            // 是否开启实时传输
            if (config.isOpenRealTimeMode) {
                engine.V();
            } else {
                engine.T();
            }
            // 是否开启返回音量
            if (config.isOpenVolume) {
                engine.W();
            } else {
                engine.U();
            }
            // Both timeouts are divided by 1000, so 30000 becomes 30.
            engine.Q0(config.serverTimeout / 1000L);
            engine.E0(config.connectTimeout / 1000L);
            // 音频参数
            engine.P0(config.sampleRate);
            engine.O0(config.sampleBytes);
            engine.D0(config.channel);

            engine.N0(new SEIpCallback() {
                @Override
                public void a(String s) {
                    if (TextUtils.equals(s, "wss://" + HttpDNS2.r[0])) {
                        reinitOnError = false;
                    } else {
                        reinitOnError = true;
                    }
                    L.d("发生服务器错误时，是否会重新初始化引擎？" + reinitOnError);
                }
            });

            // 3、创建引擎等待初始化
            JSONObject newCfg = engine.H(config.appKey, config.secretKey);
            engine.K0(newCfg);
            engine.Q();
        } catch (Exception e) {
            L.e("init: 初始化错误：" + e.getMessage());
            if (initListener != null) {
                initListener.onInitError("init: 初始化错误：" + e.getMessage());
            }
        }
    }

    /**
     * 开始送测计时器，计时结束仍未获取到结果则切换为离线测评
     */
    private void startCountTimer() {
        // 只有配置了离线包，开启了送测计时器才有用
        if (!offlineAvailable) {
            // Together the three guards let the timer run only with an offline pack, while still
            // in cloud mode, and with a network. Without a network, start() has already forced
            // offlineMode.
            return;
        }
        // 已经是离线模式了就不需要再次送测计时了
        if (offlineMode) {
            L.d("当前为离线模式");
            return;
        }
        // 没有网络则不开启送测计时
        if (!NetUtil.isNetworkAvailable(context)) {
            return;
        }
        L.d("送测计时开始");
        // The timer and its listener are built once and reused. Each later call only resets and
        // restarts it.
        if (countTimer == null) {
            countTimer = CountTimeHelp.create(1);
            countTimer.setOnCountListener(new CountTimeHelp.OnCountListener() {
                @Override
                public void onTick(int day, int hour, int minutes, int seconds) {
                    // 这个类型的为送测计时倒计时，因此无需回调
                }

                @Override
                public void onFinish() {
                    // 送测计时结束后如果没有结果就调用离线测评
                    if (switchPending) {
                        // A pending switch is left to onReady(). Otherwise, a result that arrived
                        // in time keeps the cloud outcome, and no result triggers
                        // switchToOffline().
                        return;
                    }
                    if (resultReceived) {
                        L.d("送测计时结束，已获取到结果");
                    } else {
                        L.d("送测计时结束，未获取到结果，切换为离线版");
                        // 送测计时结束后如果没有结果就切换离线测评
                        switchToOffline();
                    }
                }
            });
        }
        countTimer.reset();
        countTimer.start();
    }


    @Override
    public void a() {
        // Recording stop is forwarded first and the send timer starts afterwards. A missing result
        // can therefore only be caught after recording ends.
        L.d("onRecordStop: ");
        if (resultListener != null) {
            resultListener.onRecordStop();
        }
        // 录音结束开始送测计时
        startCountTimer();
    }

    @Override
    public void b() {
        L.d("onRecordLengthOut: ");
        if (resultListener != null) {
            resultListener.onRecordLengthOut();
        }
    }

    @Override
    public void c(int i) {
        L.d("onAudioError: " + i);
        if (resultListener != null) {
            resultListener.onAudioError(i);
        }
    }

    @Override
    public void cancel() {
        if (engine != null) {
            engine.M();
        }
    }

    @Override
    public void d() {
        L.d("onPlayCompeleted: ");
        if (resultListener != null) {
            resultListener.onPlayCompleted();
        }
    }

    @Override
    public void start(String txt) {
        if (TextUtils.isEmpty(txt)) {
            return;
        }
        // 配置了离线资源且当前无网络时，直接使用离线模式
        if (offlineAvailable && !NetUtil.isNetworkAvailable(context)) {
            offlineMode = true;
        }
        // 重置最后的结果以及评测请求
        this.resultReceived = false;
        this.lastRequest = txt;
        // requestId is nulled so that W0 runs only when this sendRequest() passes the refText
        // check. A JSONException from malformed txt is printed, and no listener is told.
        this.requestId = null;
        try {
            sendRequest(txt);
            if (requestId != null) {
                engine.W0();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopPlayback() {
        if (engine != null) {
            engine.a1();
        }
    }

    @Override
    public void playback() {
        if (engine != null) {
            engine.z0();
        }
    }

    @Override
    public String getAudioPath() {
        if (engine != null) {
            // Returns "" before initEngine() has assigned engine and after release() has nulled
            // it.
            return engine.h0();
        }
        return "";
    }

    @Override
    public void i(ResultBody resultBody) {
        L.d("onEnd: 录音文件：" + engine.h0());
        // A null body returns without setting resultReceived, so a running timer still switches to
        // offline when it finishes.
        if (resultBody == null) {
            return;
        }
        this.resultReceived = true;
        logResult(resultBody.a(), resultBody.b());
        // 配置了离线资源且云端评测出错时，切换为离线测评
        if (offlineAvailable && !offlineMode && SingSoundErrorCode.isFatalErrorCode(resultBody.a())) {
            if (reinitOnError) {
                // 标记需要离线录音测评，等待init成功了才能调用
                this.switchPending = true;
                L.d("onEnd：连接服务失败，准备切换为离线模式");
            } else {
                // 直接切换为离线测评
                switchToOffline();
            }
            return;
        }
        // Every other non-null result, whatever its code, is passed on as onEvalError with its
        // code and message.
        if (resultListener != null) {
            resultListener.onEvalError(resultBody.a(), resultBody.b());
        }
    }

    @Override
    public void init(String initInfo, OnInitStateListener listener) {
        if (TextUtils.isEmpty(initInfo)) {
            return;
        }
        this.config = ClientConfig.parseJson(initInfo);
        this.initListener = listener;
        // 初始化引擎
        if (engine == null) {
            initEngineAsync();
        }
    }

    @Override
    public void k(byte[] bytes, int i) {
        // Only the byte array reaches the listener; the int is logged and dropped.
        L.d("onRecordingBuffer: bytes：" + bytes + "  i：" + i);
        if (resultListener != null) {
            resultListener.onRecordingBuffer(bytes);
        }
    }

    @Override
    public void onBegin() {
        L.d("onBegin: ");
        if (resultListener != null) {
            resultListener.onBegin();
        }
    }

    @Override
    public void onReady() {
        // Reports init success and readiness to both listeners, then runs any switch that i()
        // deferred until the engine was ready.
        L.d("onReady: 先声版本：" + (engine != null ? engine.f0() : ""));
        if (initListener != null) {
            initListener.onInitSuccess();
        }
        if (resultListener != null) {
            resultListener.onReady();
        }
        // 如果是切换待处理状态的则直接切换为离线模式
        if (switchPending) {
            switchToOffline();
        }
    }

    @Override
    public void release() {
        L.d("回调release");
        // After this, engine is null, so the next init() builds a new engine. initListener is
        // kept, and countTimer is cancelled but stays allocated for startCountTimer() to reuse.
        if (engine != null) {
            engine.S();
            this.engine = null;
            this.config = null;
            this.resultListener = null;
        }
        // 释放计时器
        if (countTimer != null) {
            countTimer.cancel();
        }
    }

    @Override
    public void setOnResultListener(OnResultListener listener) {
        // Only stores the listener. onReady reaches it later, from this class's onReady() when the
        // engine becomes ready.
        this.resultListener = listener;
    }

    @Override
    public void stop() {
        if (engine != null) {
            engine.Y0();
        }
    }


    private void initEngineAsync() {
        // initEngine is handed to ThreadManager instead of being called in place, so init() does
        // not run the engine setup itself.
        ThreadManager.getInstance().execute(this::initEngine);
    }


    private void logResult(int code, String msg) {
        // Only logs. It is used for end results and for the missing-refText error in
        // sendRequest().
        L.d("onEnd: code :" + code + "  msg : " + msg);
    }


}
