/*
 * Drives a speech-evaluation engine through the native SSound calls and reports progress to a
 * ResultListener. Callers first supply the init and start JSON objects with setNewCfg and
 * setStartCfg; the builders here add fields to those objects in place. initEngine either chooses a
 * URL directly or asks HttpDNS2, whose listener callbacks end in createEngine, which creates the
 * native handle on a single-thread executor. Each start() queues a session start on the same
 * executor, then XSAudioRecorder callbacks feed buffers into the handle until stop or cancel. The
 * engineHandle, engineReady and isRecording fields are shared between the caller thread, the
 * executor and the recorder callbacks.
 */
package com.xs;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.constraint.AudioTypeEnum;
import com.constraint.AudioTypeForEvaEnum;
import com.constraint.CoreProvideTypeEnum;
import com.constraint.ErrorCode;
import com.constraint.OffLineSourceEnum;
import com.constraint.QuestionTypeEnum;
import com.constraint.ResultBody;
import com.core.HttpDnsListener;
import com.core.entity.ServiceConfigEntity;
import com.core.sp.PreferencesManager;
import com.tt.SSound;
import com.xs.dynvisit.HttpDNS2;
import com.xs.impl.AudioCreateCallback;
import com.xs.impl.AudioErrorCallback;
import com.xs.impl.EvalReturnRequestIdCallback;
import com.xs.impl.EvalReturnTokenIdCallback;
import com.xs.impl.ResultListener;
import com.xs.impl.SEIpCallback;
import com.xs.impl.UploadLogListener;
import com.xs.impl.WarrantIdNeedUpdateCallback;
import com.xs.record.StreamAudioPlayer;
import com.xs.record.XSAudioRecorder;
import com.xs.res.NativeResource;
import com.xs.utils.AiUtil;
import com.xs.utils.AuthorityUtils;
import com.xs.utils.LocalLog;
import com.xs.utils.LogUtil;
import com.xs.utils.MD5Utils;
import com.xs.utils.MuteUtils;
import com.xs.utils.NetWorkUtil;
import com.xs.utils.UploadLogUtil;
import com.xs.utils.UploadLoggerLightUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base that keeps the engine state; it implements HttpDnsListener so the resolver started
 * in initEngine can hand its outcome back to createEngine.
 */
public abstract class BaseSingEngine implements HttpDnsListener {

    private static final String TAG = "BaseSingEngine";
    //在线模式下部分题型的录音时长上限
    private static final long TT_RECORD_MAX_TIME_MS = 295000L;

    /**
     * Besides being returned by getVersion, this string is mixed into the seed of a newly
     * generated device id.
     */
    private final String sdkVersion = "2.2.0";
    protected Context context;
    protected ResultListener resultListener;//测评结果回调
    private String userId;
    /**
     * Picks the alternate host table in every URL choice below and is also passed to HttpDNS2.
     */
    protected boolean useAltHost = false;
    protected boolean useSecureDns = false;
    protected HttpDNS2 httpDns;
    /**
     * Connection target for trial accounts when useAltHost is set; the index used here must exist
     * in HttpDNS2.trialHosts or field initialisation throws.
     */
    protected final String wssDefaultUrl = "wss://" + HttpDNS2.trialHosts[0];
    /**
     * Alternate-host fallback, used for native-only non-trial accounts and when DNS resolution
     * fails.
     */
    protected final String wssBackupUrl = "wss://" + HttpDNS2.staticGateHosts[0];
    /**
     * Default-host fallback, chosen in the same cases as wssBackupUrl when useAltHost is false.
     */
    protected String cloudWsUrlBackup = "wss://" + HttpDNS2.allGateHosts[0];
    /**
     * Connection target for trial accounts when useAltHost is false.
     */
    protected String cloudWsUrl = "wss://" + HttpDNS2.allGateHosts[6];
    /**
     * Set by createEngine; it is true only when the URL came from a successful DNS lookup in
     * httpDNSDataSuccess.
     */
    protected boolean ipResolved = false;
    protected boolean useWebSocketPort = false; //使用 ws:// 与 8080 端口
    protected StreamAudioPlayer streamPlayer = null;
    /**
     * Becomes true only on the executor after ssound_new returns a non-zero handle, and
     * deleteEngine clears it. While it is false, start and startWithPcm reject with 60002 and
     * feedRecordData force-stops the recorder.
     */
    protected boolean engineReady = false;//初始化Engine是否完成
    /**
     * 15 * 60 = 900 seconds is the margin that isWarrantTimeout(false) uses to ask the caller for
     * a new warrant.
     */
    protected long warrantTipSeconds = 15 * 60;//提前15分钟获取warrantId
    protected long warrantTipSecondsShort = 10;//提前10秒判定warrantId超时
    /**
     * Written from recorder callbacks and read in feedRecordData on the recorder's thread, so it
     * is volatile to make each change visible there at once.
     */
    protected volatile boolean isRecording = false;//是否正在录音中。
    /**
     * startSSound resets it at every session start; while it is true, the next buffer fed to the
     * engine triggers stop(). Within this class it is only ever cleared.
     */
    protected boolean needStop = false;  //调用stop时候ssound对象还没获取到。
    /**
     * Set in onBeginRecorder; playRecordData subtracts it from the time of each buffer to enforce
     * the per-question recording limits.
     */
    protected long startTime;
    protected long lastRecordTime;
    protected AudioErrorCallback errorCallback;
    protected AudioCreateCallback audioCreateCallback;
    protected EvalReturnTokenIdCallback tokenIdCallback;
    protected EvalReturnRequestIdCallback requestIdCallback;
    protected WarrantIdNeedUpdateCallback warrantIdCallback;
    protected SEIpCallback ipCallback;
    /**
     * A value of 0 means no engine exists. deleteEngine resets it to 0 after ssound_delete.
     */
    protected long engineHandle = 0;//ssound对应的handle
    /**
     * Either a directory, which gets one file per session id, or a complete file path with a known
     * audio extension; resolveWavFile handles both.
     */
    protected String wavPath;//WAV存放的路径
    /**
     * The path of the last recording, including its suffix; playback and getResultPath read it.
     */
    protected String audioPath; //record
    protected String nativeResourcePath = null;
    protected String avdPath = null;

    /**
     * Decides which zip getResourceName picks and which language resources buildNativeZipJson
     * adds.
     */
    protected OffLineSourceEnum shareType = OffLineSourceEnum.SOURCE_EN;
    //用户自己的离线资源压缩包路径
    protected String userNativeZipPath = null;
    //读写native withZip的解压后资源文件路径。
    protected String nativeDirOverride = null;
    /**
     * When it is non-empty it replaces the zip name that getResourceName would derive from
     * shareType.
     */
    protected String customResourceName;
    protected String compress;
    protected String warrantId;
    /**
     * Compared in epoch seconds against System.currentTimeMillis() / 1000 in isWarrantTimeout.
     */
    protected long warrantExpireTime;
    protected String authenServer;
    protected String appKey;
    /**
     * Filled in at every start by selectServerTypeWhenAuto. playRecordData applies question
     * timeouts only when it equals the cloud value.
     */
    protected String coreType;
    protected CoreProvideTypeEnum serverType = CoreProvideTypeEnum.CLOUD;
    /**
     * The sample rate, sampleBytes and channel go into the start JSON and also size the silence
     * buffer from getMuteBytes.
     */
    protected long sampleRate = 16000;
    protected int sampleBytes = 2;
    protected int channel = 1;
    protected int saveAudio = 0;
    protected int soundIntensityEnable = 1;
    protected long serverTimeout = 60;
    protected long connectTimeout = 20;
    protected int enableAsync = 0;
    protected int enableContinuous = 0;
    protected long logEnable = 1;
    protected long logLevel = 3;
    protected int vadEnable = 1;
    /**
     * vadOpen controls whether VAD sections are added at all, while vadEnable is the value written
     * into the start JSON's vad object.
     */
    protected boolean vadOpen = false;
    /**
     * When set, a block of silence is passed to the recorder and is fed ahead of PCM file data in
     * startWithPcm.
     */
    protected boolean muteWrite = false;
    //本类中未读取
    protected boolean reservedFlag = true;
    protected int enableRetry = 1;
    /**
     * This and backVadTime are in milliseconds; buildAvdInitJson divides them into the engine's
     * units when the init JSON is built.
     */
    protected long frontVadTime = 2000;
    protected long backVadTime = 2000;
    protected AudioTypeEnum audioType = AudioTypeEnum.WAV;
    protected AudioTypeForEvaEnum audioTypeForEva = AudioTypeForEvaEnum.WAV;
    /**
     * Pause between chunks in startWithPcm, so file audio is not pushed into the engine all at
     * once.
     */
    protected long feedSleepMs = 10;
    /**
     * Passed unchanged to XSAudioRecorder.startRecord as its duration argument.
     */
    protected long recordDuration = 60;
    protected int recordChannelMode = 1;
    /**
     * When true, the VAD asset is extracted again on every engine build instead of reusing the
     * cached avdPath.
     */
    protected boolean forceNewAvd = false;
    /**
     * Supplied by the caller; buildEngineJson, buildAvdInitJson and addLogLevel add keys to this
     * same object, so it must be set before engine creation.
     */
    protected JSONObject newCfg = null;
    /**
     * Supplied by the caller; each start adds or overwrites vad and coreProvideType in it, and
     * playRecordData reads its request object.
     */
    protected JSONObject startCfg = null;
    protected ZipMD5Manager zipManager;
    /**
     * One worker thread runs engine creation and session start in order, so a start queued after
     * createEngine runs only after ssound_new has finished.
     */
    protected ExecutorService executor;

    /**
     * @Description 正常构建
     */
    protected BaseSingEngine(Context context) {
        LocalLog.logWarn(TAG, "BaseSingEngine Structure");
        // Keeps the application context so the engine does not hold on to an Activity that the
        // caller passed in.
        this.context = context.getApplicationContext();
        initLocalLog(context);//初始化本地log
        // Default target is the app storage "record/" directory; the trailing slash makes
        // resolveWavFile treat it as a directory.
        setWavPath(getRecordDir(context));//设置默认的WAV存放位置
        String crashFileName = AiUtil.getAppStorageDir(context.getApplicationContext()).getPath() + "/crash.txt";
        // Makes sure the crash file exists, because buildInitJson points the prof output at this
        // same path.
        AiUtil.createNewFileIfAbsent(crashFileName);
        zipManager = new ZipMD5Manager(this.context);
        //解压时空间不足
        zipManager.setOnUnzipError(new ZipMD5Manager.OnUnzipError() {
            @Override
            public void onUnzipError() {
                notifyError(70013, "space is not enough");
            }
        });
        executor = Executors.newSingleThreadExecutor();

    }

    /**
     * SDK错误日志自动上传。
     *
     * @param errorCode
     */
    private void reportCrashUpload(int errorCode) {
        // Uploads logs after an error only if the uploader singleton exists, SDK logging is
        // enabled in its config and the code is not in ErrorCode's no-upload set. On success it
        // logs appKey, userId and the task id; otherwise it only logs the failure locally.
        final UploadLoggerLightUtils uploadLoggerLightUtils = UploadLoggerLightUtils.getInstance();
        if (null == uploadLoggerLightUtils) {
            return;
        }
        boolean enableReport = uploadLoggerLightUtils.isSdkLogEnabled();
        if (!enableReport) {
            return;
        }
        if (ErrorCode.getNoUploadCodes().contains(errorCode)) {
            // 部分错误码不需要上报。
            return;
        }
        uploadLog(context, appKey, userId, new UploadLogListener() {
            @Override
            public void onUploadResult(int errorCode, String taskId) {
                if (errorCode == 0) {
                    uploadLoggerLightUtils.logMessage(String.format("appKey: %s, userId:%s, taskId: %s", appKey, userId, taskId));
                } else {
                    LocalLog.logError(TAG, "auto upload crash failed, code: " + errorCode);
                }
            }
        });
    }


    /**
     * CLOUD and NATIVE map straight onto coreType. Any other server type, such as AUTO, checks
     * connectivity at each start and also overwrites the coreProvideType that buildStartJson put
     * into startCfg. For example, AUTO with no network selects native, so the session runs on the
     * offline resources built into the init JSON.
     */
    private void selectServerTypeWhenAuto() {
        LocalLog.logWarn(TAG, "selectServerTypeWhenAuto");
        try {
            if (serverType == CoreProvideTypeEnum.CLOUD) {
                coreType = CoreProvideTypeEnum.CLOUD.getValue();
            } else if (serverType == CoreProvideTypeEnum.NATIVE) {
                coreType = CoreProvideTypeEnum.NATIVE.getValue();
            } else {
                boolean isNetConnected = NetWorkUtil.getInstance().isNetworkConnected(context);
                if (!isNetConnected) {
                    startCfg.put("coreProvideType", CoreProvideTypeEnum.NATIVE.getValue());
                    coreType = CoreProvideTypeEnum.NATIVE.getValue();
                } else {
                    startCfg.put("coreProvideType", CoreProvideTypeEnum.CLOUD.getValue());
                    coreType = CoreProvideTypeEnum.CLOUD.getValue();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when VAD is open. It converts the millisecond settings with integer division: the
     * default 2000 ms gives maxBeginSil 2000 / 30 = 66 and rightMargin 2000 / 50 = 40.
     */
    private void buildAvdInitJson() throws JSONException {
        LocalLog.logWarn(TAG, "buildAvdInitJson");
        if (vadOpen) {
            JSONObject vad = new JSONObject();
            vad.put("enable", 1);
            vad.put("res", buildAvdPath());

            vad.put("maxBeginSil", frontVadTime / 30);
            vad.put("rightMargin", backVadTime / 50);

            newCfg.put("vad", vad);
        }
    }

    /**
     * Extracts the asset named by the static NativeResource.vadResourceName and caches its path.
     * Without forceNewAvd, a later change to the resource name has no effect once avdPath is set.
     */
    private String buildAvdPath() throws JSONException {
        LocalLog.logWarn(TAG, "buildAvdPath");
        String assetFile;
        if (forceNewAvd) {//强制拷贝
            assetFile = AiUtil.extractAsset(context, NativeResource.vadResourceName);
            avdPath = assetFile;
        } else {//非强制，存在就直接返回。
            if (null == avdPath) {
                assetFile = AiUtil.extractAsset(context, NativeResource.vadResourceName);
                avdPath = assetFile;
            }
        }
        return avdPath;
    }

    /**
     * Adds a fresh vad object holding vadEnable to startCfg on each start, replacing any vad
     * object already there; JSON errors are only printed.
     */
    private void buildAvdStartJson() {
        LocalLog.logWarn(TAG, "buildAvdStartJson");
        try {
            if (vadOpen) {
                JSONObject vad = new JSONObject();
                vad.put("vadEnable", vadEnable);
                startCfg.put("vad", vad);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果是自动模式 ， 支持在线+离线资源版
     *
     * @param url
     */
    private void buildEngineJson(String url) throws JSONException {
        // AUTO needs both the cloud and native sections in the init JSON, because
        // selectServerTypeWhenAuto only picks between them later, at each start.
        LocalLog.logWarn(TAG, "buildEngineJson");
        if (serverType == CoreProvideTypeEnum.AUTO) {
            addCloudInitJson(url);
            addNativeInitJson();
        } else if (serverType == CoreProvideTypeEnum.CLOUD) {
            addCloudInitJson(url);
        } else if (serverType == CoreProvideTypeEnum.NATIVE) {
            addNativeInitJson();
        }
    }

    /**
     * Wraps a file path as {"res": path}, which is the shape each resource key in the native JSON
     * expects.
     */
    private JSONObject buildResourceItem(String resourcePath) {
        JSONObject bean = new JSONObject();
        try {
            bean.put("res", resourcePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Unzips the offline resource zip into the resource directory and turns the resulting path
     * into the native init JSON.
     */
    private JSONObject buildNativePathJson() {
        LocalLog.logWarn(TAG, "buildNativePath");
        String nativeDir = getNativeResourceDir();

        ZipMD5Manager.DecErrorCallback fallbackCallback = new ZipMD5Manager.DecErrorCallback() {
            @Override
            public void onError(Exception e) {
                // Clearing the override makes later calls to getNativeResourceDir fall back to the
                // default storage directory; the retry below still uses the nativeDir computed
                // above.
                nativeDirOverride = "";
                LocalLog.logError(TAG, "第一次解析zip资源失败 ： error_msg = " + e.toString());
                //第一次失败后再解压一次
                nativeResourcePath = zipManager.unzipResource(getResourceName(), userNativeZipPath, nativeDir, shareType,
                        new ZipMD5Manager.DecErrorCallback() {
                            @Override
                            public void onError(Exception e) {
                                String error_msg = e.getMessage();
                                LocalLog.logError(TAG, "第二次解析zip资源失败 ： error_msg = " + error_msg +
                                        " cause = " + e.getCause() + " LocalizedMessag = " + e.getLocalizedMessage());
                                // After a second failure, any existing native handle is deleted
                                // before error 70014 reaches the listener.
                                if (engineHandle != 0) {
                                    deleteEngine();
                                }
                                notifyError(70014, error_msg);
                            }
                        }).toString();
            }
        };

        String localZipResPath = zipManager.unzipResource(getResourceName(), userNativeZipPath, nativeDir,
                shareType, fallbackCallback).toString();
        nativeResourcePath = localZipResPath;
        JSONObject nativeConfig = buildNativeZipJson(nativeResourcePath);

        LocalLog.logError(TAG, "buildNativePath: " + nativeConfig.toString());
        return nativeConfig;
    }

    /**
     * Discards the current native session without a result; a non-zero return is reported as
     * 70003.
     */
    private void cancelNative() {
        LocalLog.logWarn(TAG, "cancelNative");
        int result = SSound.ssound_cancel(engineHandle);
        if (result != 0) {
            notifyError(70003, "cancel error");
        }
        logThread("ssound_cancel", Thread.currentThread().getId());
    }

    /**
     * Overwrites logLevel in newCfg with the server-supplied value only when the uploader, its
     * service config and its SDK section all exist; otherwise newCfg keeps whatever the caller put
     * there.
     */
    private void addLogLevel() {
        final UploadLoggerLightUtils uploadLoggerLightUtils = UploadLoggerLightUtils.getInstance();
        if (null != uploadLoggerLightUtils) {
            ServiceConfigEntity serviceConfig = uploadLoggerLightUtils.getServiceConfig();
            if (serviceConfig != null) {
                ServiceConfigEntity.GingerSdkBean sdk = serviceConfig.getSdk();
                if (sdk != null) {
                    int logLevelServerValue = sdk.getSecondValue();
                    try {
                        newCfg.put("logLevel", logLevelServerValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Native-only engines skip the check, and an empty appKey passes. A trial key, one starting
     * with "t", must connect to a URL containing "trial", and any other key must not. For example,
     * a key "abc" with a URL containing "trial" reports 70016 and returns false, so createEngine
     * queues nothing.
     */
    private boolean checkAccountEnvironment(String url) {
        //自动模式  关联了在线资源，所以账号匹配规则与在线的规则是一样的。
        if (serverType == CoreProvideTypeEnum.NATIVE) {
            //纯离线不需要做这样的判断。
            return true;
        }
        if (!TextUtils.isEmpty(appKey) && !isTrialAccount()) {
            if (url.contains("trial")) {
                notifyError(70016, " The account does not match the environment");
                return false;
            }
        } else if (!TextUtils.isEmpty(appKey) && isTrialAccount()) {
            if (!url.contains("trial")) {
                notifyError(70016, " The account does not match the environment");
                return false;
            }
        }
        return true;
    }

    private void initEngine(String userId) {
        try {
            // Normalising to an empty string keeps isTrialAccount from failing on null; an empty
            // key counts as non-trial.
            if (TextUtils.isEmpty(appKey)) {
                appKey = "";
            }
            if (TextUtils.isEmpty(userId)) {
                notifyError(70020, " init fail, please set userId");
            }
            // The sentinel passed by createEngineLegacy becomes an empty user id for the DNS
            // request.
            userId = userId.equals("deprecatedCreateEngine") ? "" : userId;
            /**
             * 如果是试用账号，无需请求http获取ip/域名
             * 非试用账号，请求http获取ip/域名
             * (在线/自动模式)
             */
            if (isTrialAccount()) {
                // Trial accounts skip DNS and connect at once: over ws on port 8080 when
                // useWebSocketPort is set, otherwise over wss.
                String url = "";
                if (useWebSocketPort) {
                    url = "ws://" + HttpDNS2.allGateHosts[6] + ":8080";
                    String urlSt = "ws://" + HttpDNS2.trialHosts[0] + ":8080";
                    createEngine(false, useAltHost ? urlSt : url);
                } else {
                    createEngine(false, useAltHost ? wssDefaultUrl : cloudWsUrl);
                }
            } else {
                if (serverType == CoreProvideTypeEnum.AUTO || serverType == CoreProvideTypeEnum.CLOUD) {
                    httpDns = new HttpDNS2(context, appKey, userId, "YOUR_HTTPDNS_ACCOUNT_ID", getDeviceId(), warrantId, useAltHost, useSecureDns);
                    // The listener must be registered before resolveFromCache, because the outcome
                    // arrives through httpDNSDataSuccess or httpDNSDataFail, and those methods
                    // create the engine.
                    httpDns.setListener(this);
                    if (httpDns != null) {
                        httpDns.resolveFromCache();
                    }
                } else {
                    // Native-only non-trial engines still pass a fallback URL, which
                    // checkAccountEnvironment ignores and buildEngineJson leaves out.
                    createEngine(false, useAltHost ? wssBackupUrl : cloudWsUrlBackup);//兜底域名。
                }
            }
        } catch (JSONException e) {
        }
    }

    //isRecording  判断是否调用了cancel ，如果调用，不在给引擎喂数据流
    private void feedRecordData(byte wavBuffer[], int lenth) {
        // Audio can arrive after deleteEngine has run; instead of feeding a dead handle, the
        // recorder is forced to stop.
        if (!engineReady) {
            LocalLog.logWarn(TAG, "engine is delete, stop record");
            if (XSAudioRecorder.getInstance().isRecording()) {
                XSAudioRecorder.getInstance().forceStop();
            }
            return;
        }

        // Empty or zero-length buffers are skipped, because the recorder can deliver them while
        // the engine is still starting.
        if (null != wavBuffer && wavBuffer.length != 0 && lenth != 0) {//初始化比较快，音频已经过来 这里过滤下
            // The listener receives the audio before the isRecording check, so it still gets
            // buffers after a cancel even though the engine does not.
            notifyAudioData(wavBuffer, lenth);
            if (!isRecording) {//主动调用了cancel
                return;
            }
            int ret = SSound.ssound_feed(engineHandle, wavBuffer, lenth);
            // A failed feed, or a pending stop request, stops the recorder; its onRecordStop
            // callback then calls stopNative.
            if (ret != 0 || needStop) {
                stop();
            }
        }
    }

    /**
     * Leaves a path that already ends in .wav, .mp3, .pcm or .m unchanged; otherwise it appends
     * "." and the configured audioType value, so "…/record/abc" gets the audio suffix.
     */
    private String appendAudioSuffix(String filePath) {
        boolean missingType =
                !filePath.endsWith("." + AudioTypeEnum.WAV.getValue()) &&
                        !filePath.endsWith("." + AudioTypeEnum.MP3.getValue()) &&
                        !filePath.endsWith("." + AudioTypeEnum.PCM.getValue()) &&
                        !filePath.endsWith(".m");
        return missingType ? filePath + "." + audioType.getValue() : filePath;
    }

    /**
     * The local startTime shadows the field, so timing this native stop does not disturb the
     * recording-timeout baseline. A non-zero return is reported as 70002.
     */
    private void stopNative() {
        LocalLog.logWarn(TAG, "stopNative");
        long startTime = System.currentTimeMillis();
        LocalLog.logError(TAG, "stopNative: start   : " + startTime);
        int result = SSound.ssound_stop(engineHandle);
        LocalLog.logError(TAG, "stopNative:  end    : " + (System.currentTimeMillis() - startTime));
        if (result != 0) {
            notifyError(70002, "engine stop error");
        }
        logThread("ssound_stop", Thread.currentThread().getId());
    }

    /**
     * SOURCE_BOTN adds both Chinese and English resources and SOURCE_CH adds only Chinese; any
     * other share type adds only English. authenServer is included only when it is set.
     */
    private JSONObject buildNativeZipJson(String nativeDir) {
        final String resourceBaseDir = nativeDir;
        LocalLog.logDebug(TAG, "localResourcePath: " + resourceBaseDir);
        JSONObject result = new JSONObject();
        try {
            result.put("shareType", shareType.getValue());
            if (!TextUtils.isEmpty(authenServer)) {
                result.put("authenServer", authenServer);
            }
            switch (shareType) {
                case SOURCE_BOTN:
                    addChnResources(result, resourceBaseDir);
                    addEngResources(result, resourceBaseDir);
                    break;
                case SOURCE_CH:
                    addChnResources(result, resourceBaseDir);
                    break;
                default:
                    addEngResources(result, resourceBaseDir);
                    break;
            }
        } catch (JSONException e) {
            LocalLog.logError(TAG, "getNativeZipResPath2 exception, msg: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        LocalLog.logWarn(TAG, "nativeZipJson: " + result);
        return result;
    }

    /**
     * A wavPath that ends in a known extension is used as the output file for every session, so
     * each recording replaces the last. Otherwise wavPath gets a trailing separator, which is
     * stored back into the field, and the session id is used as the file name: "/data/rec" with
     * session "abc" gives "/data/rec/abc".
     */
    @NonNull
    private String resolveWavFile(@NonNull String cloudSession) {
        String resultPath = null;
        if (wavPath.endsWith("." + AudioTypeEnum.WAV.getValue())
                || wavPath.endsWith("." + AudioTypeEnum.MP3.getValue())
                || wavPath.endsWith("." + AudioTypeEnum.PCM.getValue())
                || wavPath.endsWith(".m")) {
            //已经是file类型了
            resultPath = wavPath;
        } else {
            //判断路径最后是否有 /
            if (!wavPath.endsWith(File.separator)) {
                wavPath += File.separator;
            }
            //wavPath 是目录，其下以 sessionid 为文件名
            resultPath = wavPath + cloudSession;
        }
        return resultPath;
    }

    /**
     * The engine writes the session id into the caller's 64-byte buffer. The event callback
     * returns 0 and does nothing with events. A non-zero start code stops the recorder and is
     * returned; an exception gives -1.
     */
    private int startSSound(byte[] sessionId) {
        LocalLog.logWarn(TAG, "SSoundStart");
        try {
            needStop = false;//在调用start时把needStop 置为false
            logThread("ssound_ssound_start_test", Thread.currentThread().getId());
            int id = SSound.ssound_start(engineHandle, startCfg.toString(), sessionId, new SSound.ssound_callback() {
                @Override
                public int call(long engineHandle, int eventId, int eventMsg, String sessionId, byte[] buffer, int bufferLen) {
                    return 0;
                }
            }, context);
            if (id != 0) {
                stop();
            }
            return id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Reuses the id kept in preferences. Otherwise it hashes "Android", the version, appKey, the
     * current millis and a random number from 10000 to 999999 (10000 + nextInt(990000)) with MD5,
     * and stores the result so later calls return the same id.
     */
    private String getDeviceId() {
        String uid = PreferencesManager.getInstance(context).getUid();
        if (!TextUtils.isEmpty(uid)) {
            LogUtil.debug(TAG, "uid: " + uid);
            return uid;
        }
        Random random = new Random();
        int randomID = 10000 + random.nextInt(990000);
        String uniqueId = "Android" + sdkVersion + appKey + System.currentTimeMillis() + randomID;
        LocalLog.logError(TAG, uniqueId);
        String deviceId = MD5Utils.getMD5(uniqueId);
        LogUtil.debug(TAG, "strMD5: " + deviceId);
        PreferencesManager.getInstance(context).saveUid(deviceId);
        return deviceId;
    }

    /**
     * True when now plus the margin reaches the expiry and a warrantId is set; with no warrantId
     * it is never true. For example, with expiry 600 s away the 10 s margin gives false but the
     * 900 s margin gives true.
     */
    private boolean isWarrantTimeout(boolean isTipWarrant) {
        final long preTimeSeconds = isTipWarrant ? warrantTipSecondsShort : warrantTipSeconds;
        boolean isTimeout = (System.currentTimeMillis() / 1000 + preTimeSeconds) >= warrantExpireTime && !TextUtils.isEmpty(warrantId);
        LocalLog.logWarn(TAG, "isTipWarrantTimeout: " + isTimeout);
        return isTimeout;
    }

    /**
     * Without an override, the directory is the storage dir plus the zip name with its last
     * extension removed by the regex, so "resource_en.zip" becomes "resource_en".
     */
    private String getNativeResourceDir() {
        String nativeResourceDir;
        if (!TextUtils.isEmpty(nativeDirOverride)) {
            nativeResourceDir = nativeDirOverride;
        } else {
            File dir = new File(AiUtil.getStorageDir(context), getResourceName().replaceAll("\\.[^.]*$", ""));
            nativeResourceDir = dir.getPath();
        }
        return nativeResourceDir;
    }

    /**
     * The IP callback sees the URL even when the account check then fails. A new executor replaces
     * one shut down by deleteEngine, so an engine can be created again after deletion.
     */
    private void createEngine(boolean ipResolved, String url) throws JSONException {
        LocalLog.logWarn(TAG, "newEngine");
        this.ipResolved = ipResolved;
        if (null != ipCallback) {
            ipCallback.onIp(url);
        }
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        //进一步确认账号与环境一致
        if (!checkAccountEnvironment(url)) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    logDebug("before buildEngine");
                    buildEngineJson(url);
                    logDebug("after buildEngine and before buildAvd");
                    buildAvdInitJson();
                    logDebug("after buildAvd and before ssound_new");
                    addLogLevel();
                    logDebug("NewCfg" + newCfg.toString());
                    // A zero handle means creation failed: 60001 is reported and engineReady stays
                    // false, so start keeps rejecting.
                    engineHandle = SSound.ssound_new(newCfg.toString(), context);
                    logDebug("after ssound_new");
                    if (engineHandle == 0) {
                        notifyError(60001, " init fail, please check param");
                        return;
                    }
                    streamPlayer = StreamAudioPlayer.getInstance();
                    // engineReady is set before notifyReady, so a start() made from inside onReady
                    // passes the readiness check.
                    engineReady = true;//代表engine初始化成功可以书写数据了。
                    notifyReady();
                    logThread("ssound_new", Thread.currentThread().getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void notifyRequestId(String requestId) {
        if (null != requestIdCallback) {
            requestIdCallback.onRequestId(requestId);
        }
    }

    private void notifyTokenId(String tokenId) {
        if (null != tokenIdCallback) {
            tokenIdCallback.onTokenId(tokenId);
        }
    }

    /**
     * The URL comes from whichever path called createEngine. connectTimeout is at least 5 when set
     * through its setter.
     */
    private void addCloudInitJson(String url) throws JSONException {
        LocalLog.logWarn(TAG, "addCloudInitJson");
        JSONObject cloud = new JSONObject();
        cloud.put("enable", 1)
                .put("server", url)
                .put("connectTimeout", connectTimeout)
                .put("serverTimeout", serverTimeout)
                .put("enableAsync", enableAsync);
        newCfg.put("cloud", cloud);
    }

    /**
     * Feeds one buffer of silence, sized from the sample format, only when mute writing is on and
     * the evaluation audio type is WAV or MP3.
     */
    private void writeMuteData() {
        if (muteWrite) {
            if (audioTypeForEva == AudioTypeForEvaEnum.WAV || audioTypeForEva == AudioTypeForEvaEnum.MP3) {
                byte[] nullBuffer = getMuteBytes();
                int len = nullBuffer.length;
                SSound.ssound_feed(engineHandle, nullBuffer, len);
                LocalLog.logWarn(TAG, "writing mute:   " + nullBuffer + "  ,length: " + len);
            }
        }
    }

    private void addNativeInitJson() throws JSONException {
        LocalLog.logWarn(TAG, "addNativeInitJson");
        newCfg.put("native", buildNativePathJson());
    }

    /**
     * Scans "<res>/eval/bin" for files whose names start with "chn" and keys each by its second
     * dot-separated part. "chn.wrd.bin" becomes "cn.word.score", "chn.snt.bin" becomes
     * "cn.sent.score" and "chn.pred.bin" becomes "cn.pred.score". A missing directory adds
     * nothing, names without a dot are only logged, and a later file with the same type replaces
     * the earlier entry.
     */
    private void addChnResources(JSONObject jsonObject, String nativeResPath) {
        LocalLog.logWarn(TAG, "addResourcePathForCHN");
        try {
            File file = new File(nativeResPath + "/eval/bin");
            File[] files = file.listFiles();
            if (files == null) {
                LocalLog.logError(TAG, "chn resource, bin file is empty");
                return;
            }
            for (int i = 0; i < files.length; i++) {
                String name = files[i].getName();
                if (!name.startsWith("chn")) {
                    continue;
                }
                String[] str = name.split("\\.");
                if (str.length >= 2) {
                    String type = str[1];
                    String key;
                    if (TextUtils.equals("wrd", type)) {
                        key = "cn.word.score";
                    } else if (TextUtils.equals("snt", type)) {
                        key = "cn.sent.score";
                    } else {
                        key = "cn." + type + ".score";
                    }
                    jsonObject.put(key, buildResourceItem(nativeResPath + "/eval/bin/" + name));
                } else {
                    LocalLog.logError(TAG, "chn resource, arr.length < 2, fileName: " + name);
                }
            }
        } catch (JSONException e) {
            LocalLog.logError(TAG, "addResourcePathForCHN exception, msg: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Non-cloud sessions are fed with no time limit. Cloud sessions read request.coreType from
     * startCfg: word questions allow 18 s, English sentences 38 s, and English or Chinese pred and
     * Chinese sentences 295 s. Feeding continues past the limit, and onRecordTimeout fires on
     * every buffer after it. For example, an English sentence buffer arriving 40 000 ms after
     * onBeginRecorder exceeds 38 000 and fires the timeout.
     */
    private void playRecordData(byte wavBuffer[], int lenth) {
        LocalLog.logWarn(TAG, "playR");
        if (coreType == null || !coreType.equals(CoreProvideTypeEnum.CLOUD.getValue())) {
            feedRecordData(wavBuffer, lenth);
            return;
        }
        JSONObject req = startCfg.optJSONObject("request");
        String real_core_type = req.optString("coreType");
        lastRecordTime = System.currentTimeMillis();
        long recordTime = lastRecordTime - startTime;
        if (real_core_type != null && real_core_type.equals(QuestionTypeEnum.EN_WORD_SCORE.getValue())) {
            feedRecordData(wavBuffer, lenth);
            if (recordTime >= 18000) {
                logDebug("record timeout : en word");
                notifyRecordTimeout();
            }
        } else if (real_core_type != null && real_core_type.equals(QuestionTypeEnum.EN_SENT_SCORE.getValue())) {
            feedRecordData(wavBuffer, lenth);
            if (recordTime >= 38000) {
                logDebug("record timeout : en sent");
                notifyRecordTimeout();
            }
        } else if (real_core_type != null && real_core_type.equals(QuestionTypeEnum.EN_PRED_SCORE.getValue())) {
            feedRecordData(wavBuffer, lenth);
            if (recordTime >= TT_RECORD_MAX_TIME_MS) {
                logDebug("record timeout : en pred");
                notifyRecordTimeout();
            }
        } else if (real_core_type != null && real_core_type.equals(QuestionTypeEnum.CN_WORD_SCORE.getValue())) {
            feedRecordData(wavBuffer, lenth);
            if (recordTime >= 18000) {
                logDebug("record timeout : cn word");
                notifyRecordTimeout();
            }
        } else if (real_core_type != null && real_core_type.equals(QuestionTypeEnum.CN_SENT_SCORE.getValue())) {
            feedRecordData(wavBuffer, lenth);
            if (recordTime >= TT_RECORD_MAX_TIME_MS) {
                logDebug("record timeout : cn sent");
                notifyRecordTimeout();
            }
        } else if (real_core_type != null && real_core_type.equals(QuestionTypeEnum.CN_PRED_SCORE.getValue())) {
            feedRecordData(wavBuffer, lenth);
            if (recordTime >= TT_RECORD_MAX_TIME_MS) {
                logDebug("record timeout : cn pred");
                notifyRecordTimeout();
            }
        } else {
            feedRecordData(wavBuffer, lenth);
        }
    }

    /**
     * Same scan as addChnResources for files starting with "eng": "eng.wrd.bin" becomes
     * "en.word.score", "eng.snt.bin" becomes "en.sent.score", and any other type t becomes
     * "en.t.score".
     */
    private void addEngResources(JSONObject resultJsonObj, String nativeResPath) {
        LocalLog.logWarn(TAG, "addResourcePathForENG");
        try {
            File file = new File(nativeResPath + "/eval/bin");
            File[] files = file.listFiles();
            if (files == null) {
                LocalLog.logError(TAG, "eng resource, bin file is empty");
                return;
            }
            for (int i = 0; i < files.length; i++) {
                String name = files[i].getName();
                if (!name.startsWith("eng")) {
                    continue;
                }
                String[] str = name.split("\\.");
                if (str.length >= 2) {
                    String type = str[1];
                    String key;
                    if (TextUtils.equals("wrd", type)) {
                        key = "en.word.score";
                    } else if (TextUtils.equals("snt", type)) {
                        key = "en.sent.score";
                    } else {
                        key = "en." + type + ".score";
                    }
                    resultJsonObj.put(key, buildResourceItem(nativeResPath + "/eval/bin/" + name));
                } else {
                    LocalLog.logError(TAG, "eng resource, arr.length < 2, fileName: " + name);
                }
            }
        } catch (JSONException e) {
            LocalLog.logError(TAG, "addResourcePathForENG exception, msg: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Read only when the init JSON is built, so it must be set before the engine is created to
     * take effect.
     */
    public void setBackVadTime(long backVadTime) {
        LocalLog.logWarn(TAG, "setBackVadTime: " + backVadTime);
        this.backVadTime = backVadTime;
    }

    /**
     * Goes into the start JSON and sizes the silence buffer, so it applies from the next start on.
     */
    public void setChannel(int channel) {
        LocalLog.logWarn(TAG, "setChannel: " + channel);
        this.channel = channel;
    }

    public void setConnectTimeout(long connectTimeout) {
        LocalLog.logWarn(TAG, "setConnectTimeout: " + connectTimeout);
        // Values below 5 are raised to 5, so 2 becomes 5, while 30 stays 30.
        this.connectTimeout = (connectTimeout < 5) ? 5 : connectTimeout;
    }

    /**
     * Wraps code, message and payload into a ResultBody, so errors and results reach the listener
     * through the same onResult path.
     */
    protected void notifyResult(int errorCode, String errorMsg, String result) {
        ResultBody resultBody = new ResultBody();
        resultBody.setCode(errorCode);
        resultBody.setMessage(errorMsg);
        resultBody.setResult(result);
        notifyResultBody(resultBody);
    }

    public void setFrontVadTime(long frontVadTime) {
        LocalLog.logWarn(TAG, "setFrontVadTime: " + frontVadTime);
        this.frontVadTime = frontVadTime;
    }

    /**
     * Records appKey, which isTrialAccount and the log upload use later. It returns a new object
     * and does not touch newCfg; prof output points at the crash file created in the constructor.
     */
    public JSONObject buildInitJson(String appKey, String secretKey) throws JSONException {
        LocalLog.logWarn(TAG, "buildInitJson appKey: " + appKey);
        if (appKey == null || secretKey == null) {
            notifyError(60000, "please check your appKey,secretKey");
        }
        this.appKey = appKey;
        String cirshDir = AiUtil.getAppStorageDir(context.getApplicationContext()).getPath() + "/crash.txt";
        JSONObject prof = new JSONObject();
        prof.put("enable", 1);
        prof.put("output", cirshDir);
        JSONObject initJson = new JSONObject();
        initJson.put("appKey", appKey).put("secretKey", secretKey).put("logEnable", logEnable).put("logLevel",
                logLevel).put("prof", prof);
        return initJson;
    }

    public void setLogEnable(long logEnable) {
        LocalLog.logWarn(TAG, "setLogEnable: " +logEnable);
        this.logEnable = logEnable;
    }

    public void setLogLevel(long logLevel) {
        LocalLog.logWarn(TAG, "setLogLevel: " + logLevel);
        this.logLevel = logLevel;
    }

    /**
     * A null user becomes "guest", and the id is trimmed and kept for log uploads. The caller's
     * request object is changed in place to add attachAudioUrl = 1. warrantId and compress are
     * added only when set, and the result is returned rather than stored; setStartCfg stores it.
     */
    public JSONObject buildStartJson(String userId, JSONObject request) throws JSONException {
        LocalLog.logWarn(TAG, "buildStartJson UserId: " + userId + "  request: " + request);
        String newUserId = userId == null ? "guest" : userId;
        final UploadLoggerLightUtils uploadLoggerLightUtils = UploadLoggerLightUtils.getInstance();
        if (null != uploadLoggerLightUtils) {
            uploadLoggerLightUtils.setUserId(newUserId);
        }
        JSONObject startJsonObject = new JSONObject();
        JSONObject auType = new JSONObject();
        JSONObject app = new JSONObject();
        app.put("userId", this.userId = newUserId.trim());
        app.put("deviceId", getDeviceId());
        //结果中包含音频的URl，以便回放音频内容。
        if (request != null) {
            request.put("attachAudioUrl", 1);
        }
        auType.put("saveAudio", saveAudio)
                .put("audioType", audioTypeForEva.getValue())
                .put("sampleRate", sampleRate)
                .put("sampleBytes", sampleBytes)
                .put("channel", channel);
        if (!TextUtils.isEmpty(compress)) {
            auType.put("compress", compress);
        }
        if (!TextUtils.isEmpty(warrantId)) {
            app.put("warrantId", warrantId);
        }

        startJsonObject.put("coreProvideType", serverType.getValue())
                .put("soundIntensityEnable", soundIntensityEnable)
                .put("enableRetry", enableRetry)
                .put("enableContonative", enableContinuous)
                .put("app", app)
                .put("audio", auType)
                .put("request", request);
        return startJsonObject;
    }

    /**
     * The object is changed in place by every engine build, so reusing it for a second creation
     * keeps the sections added by the first.
     */
    public void setNewCfg(JSONObject newCfg) {
        LocalLog.logWarn(TAG, "setNewCfg: " + newCfg);
        this.newCfg = newCfg;
    }

    /**
     * Changes the zip name and resource keys only for the next native JSON build.
     */
    public void setShareType(OffLineSourceEnum shareType) {
        LocalLog.logWarn(TAG, "setShareType: " + shareType.getValue());
        this.shareType = shareType;
    }

    /**
     * isRecording is cleared only if the recorder accepts the quiet cancel; the recorder then
     * calls onCancelQuiet, which deletes the engine.
     */
    @Deprecated
    public void cancelQuiet() {
        LocalLog.logWarn(TAG, "cancelQuiet");
        if (XSAudioRecorder.getInstance().cancelQuiet()) {
            isRecording = false;//先认为取消了。
        }
    }

    /**
     * Writes the static NativeResource.vadResourceName, which is shared by every engine instance.
     */
    public void setOpenVad(boolean isOpenVAD, String cusResName) {
        LocalLog.logWarn(TAG, "setOpenVad isOpenVAD: " + isOpenVAD + "  resourceName: " + cusResName);
        this.vadOpen = isOpenVAD;
        if (isOpenVAD) {
            NativeResource.vadResourceName = cusResName;
        }
    }

    public void setSampleBytes(int sampleBytes) {
        LocalLog.logWarn(TAG, "setSampleBytes: " +sampleBytes);
        this.sampleBytes = sampleBytes;
    }

    public void setSampleRate(long sampleRate) {
        LocalLog.logWarn(TAG, "setSampleRate: " + sampleRate);
        this.sampleRate = sampleRate;
    }

    public void setServerTimeout(long serverTimeout) {
        LocalLog.logWarn(TAG, "setServerTimeout: " + serverTimeout);
        this.serverTimeout = serverTimeout;
    }

    /**
     * The flags are cleared before ssound_delete so that recorder buffers stop reaching the
     * handle, and the handle is zeroed afterwards. Listeners are detached and the executor is shut
     * down; a later createEngine builds a new executor.
     */
    public void deleteEngine() {
        LocalLog.logWarn(TAG, "delete");
        engineReady = false;
        isRecording = false;
        int result = SSound.ssound_delete(engineHandle);
        engineHandle = 0;//避免调用引擎时传入空参数。
        if (result != 0) {
            notifyError(70010, "delete error");
        }
        logThread("ssound_delete", Thread.currentThread().getId());
        if (null != httpDns) {
            httpDns.setListener(null);
        }
        resultListener = null;
        errorCallback = null;
        ipCallback = null;
        executor.shutdown();
    }

    /**
     * 设置评测使用的引擎类型
     *
     * @param type
     */
    public void setServerType(CoreProvideTypeEnum type) {
        LocalLog.logWarn(TAG, "setServerType: " + type.getValue());
        serverType = type;
    }

    /**
     * While the recorder is running, only the recorder is released and the native handle is not
     * deleted here; otherwise the engine is deleted at once.
     */
    public void deleteSafe() {
        LocalLog.logWarn(TAG, "deleteSafe");
        if (XSAudioRecorder.getInstance().isRecording()) {
            XSAudioRecorder.getInstance().release();
        } else {
            deleteEngine();
        }
    }

    public void setStartCfg(JSONObject startCfg) {
        LocalLog.logWarn(TAG, "setStartCfg: " + startCfg);
        this.startCfg = startCfg;
    }

    /**
     * Removes the request's feedback key from the stored start config, if a request object exists.
     */
    public void removeFeedback() {
        JSONObject request = null;
        if (null != startCfg && startCfg.has("request")) {
            try {
                request = startCfg.getJSONObject("request");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.remove("feedback");
        }
    }

    public void setUserNativeZipPath(String userNativeZipPath) {
        LocalLog.logWarn(TAG, "setUserNativeZipPath: " + userNativeZipPath);
        this.userNativeZipPath = userNativeZipPath;
    }

    public void setWavPath(String wavPath) {
        LocalLog.logWarn(TAG, "setWavPath: " + wavPath);
        this.wavPath = wavPath;
    }

    /**
     * Adds feedback = 1 when it is absent and removes it when present, so two calls restore the
     * original request.
     */
    public void toggleFeedback() {
        JSONObject request;
        if (null != startCfg) {
            try {
                if (startCfg.has("request")) {
                    request = startCfg.getJSONObject("request");
                    if (!request.has("feedback")) {
                        request.put("feedback", 1);
                    } else {
                        request.remove("feedback");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rejects in this order: engine not ready (60002), already recording (70012), no microphone
     * permission (70006), warrant expiring within 10 s (70017). Expiry within 15 minutes only asks
     * for a new warrant and lets the start go ahead. The session itself is queued on the executor,
     * behind any pending engine creation.
     */
    public void start() {
        LocalLog.logWarn(TAG, "start");
        if (!engineReady) {
            LocalLog.logWarn(TAG, "Engine is reIniting.");
            notifyError(60002, "Engine is reIniting.");
            return;
        }
        if (isRecording) {
            LocalLog.logWarn(TAG, "Please try again later.");
            notifyError(70012, "Please try again later.");
            return;
        }
        if (!AuthorityUtils.hasPermission(context, android.Manifest.permission.RECORD_AUDIO)) {
            LocalLog.logWarn(TAG, "no record authority");
            notifyError(70006, "no record authority");
            return;
        }

        if (isWarrantTimeout(true)) {
            LocalLog.logWarn(TAG, "warrantId timeout");
            notifyError(70017, "warrantId timeout");
            return;
        }

        if (isWarrantTimeout(false)) {
            if (null != warrantIdCallback) {
                warrantIdCallback.onNeedUpdate();
            }
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    logThread("start", Thread.currentThread().getId());
                    buildAvdStartJson();
                    selectServerTypeWhenAuto();
                    logDebug(" " + startCfg.toString());
                    // The native start writes its session id here; the trimmed text is passed as
                    // both token id and request id, and this happens before the start result is
                    // checked.
                    byte[] sessionId = new byte[64];
                    int result = startSSound(sessionId);
                    String token = new String(sessionId).trim();
                    notifyTokenId(token);
                    notifyRequestId(token);
                    if (result != 0) {
                        return;
                    }
                    String cloudSession = new String(sessionId).trim();
                    // The recorder receives the path without a suffix, while audioPath gets the
                    // suffix that playback and getResultPath expect.
                    String filePath = resolveWavFile(cloudSession);
                    audioPath = appendAudioSuffix(filePath);
                    XSAudioRecorder recorder = XSAudioRecorder.getInstance();
                    long recordDu = recordDuration;
                    boolean mute = muteWrite;
                    byte[] nullBuffer = getMuteBytes();
                    int recorderMode = recordChannelMode;
                    int audioCode = getAudioTypeCode();
                    if (recorder.startRecord(recordDu, mute, nullBuffer, filePath, recorderMode, audioCode, new XSAudioRecorder.OnAudioDataCallback() {
                        @Override
                        public void onRecordStop() {
                            LocalLog.logWarn(TAG, "onRecordStop() called");
                            LocalLog.logError(TAG, "pcmToWav:   onRecordStop  start  ");
                            // Stopping the native session asks the engine for its result;
                            // isRecording is cleared only after that call returns.
                            stopNative();
                            LocalLog.logError(TAG, "pcmToWav:   onRecordStop  stop   ");
                            isRecording = false;
                            notifyRecordStop();
                        }

                        @Override
                        public void onAudioCreated(String outAudioPath) {
                            LocalLog.logWarn(TAG, "audio create complete");
                            if (null != audioCreateCallback) {
                                audioCreateCallback.onAudioCreated(outAudioPath);
                            }
                        }

                        @Override
                        public void onCancelQuiet() {
                            LocalLog.logWarn(TAG, "onCancelQuiet() called");
                            isRecording = false;
                            // A quiet cancel ends with the whole engine deleted, so createEngine
                            // must run again before the next start.
                            deleteEngine();
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            LocalLog.logWarn(TAG, "onError 权限错误: " + errorMsg);
                            isRecording = false;
                            if (null != errorCallback) {
                                errorCallback.onError(errorCode);
                            }
                        }

                        @Override
                        public void onBeginRecorder() {
                            LocalLog.logWarn(TAG, "onBeginRecorder: ");
                            notifyBegin();//通知用户录音准备完毕，可以开始了
                            // feedRecordData drops buffers until this flag is set, and startTime
                            // here becomes the baseline for the question timeouts.
                            isRecording = true;//开始标志已经设置
                            startTime = System.currentTimeMillis();
                        }

                        @Override
                        public void onCancel() {
                            LocalLog.logWarn(TAG, "onCancel: ");
                            // A cancel discards the native session instead of stopping it, so no
                            // evaluation result is requested.
                            cancelNative();
                            isRecording = false;
                            notifyRecordStop();
                        }

                        @Override
                        public void onAudioData(byte[] audioData, int savedSize) {
                            // Every recorder buffer goes through the timeout checks in
                            // playRecordData before it is fed.
                            playRecordData(audioData, savedSize);
                        }
                    })) {
                        logDebug("StreamAudioRecorder start success");
                    } else {
                        notifyError(70004, "StreamAudioRecorder start error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and blocks until the whole file is fed; it does not check
     * microphone permission or change isRecording. Chunks of at most 3072 bytes are fed with
     * feedSleepMs between them: at 16 kHz, 2 bytes and 1 channel that is 96 ms of audio per chunk
     * every 10 ms or more.
     */
    public void startWithPcm(final String filePath) {
        LocalLog.logWarn(TAG, "startWithPCM: " + filePath);
        try {
            if (TextUtils.isEmpty(filePath)) return;
            if (!engineReady) {
                LocalLog.logWarn(TAG, "Engine is reIniting.");
                notifyError(60002, "Engine is reIniting.");
                return;
            }
            if (isRecording) {
                LocalLog.logWarn(TAG, "Please try again later.");
                notifyError(70012, "Please try again later.");
                return;
            }
            if (isWarrantTimeout(true)) {
                LocalLog.logWarn(TAG, "warrantId timeout");
                notifyError(70017, "warrantId timeout");
                return;
            }

            if (isWarrantTimeout(false)) {
                if (null != warrantIdCallback) {
                    warrantIdCallback.onNeedUpdate();
                }
            }
            selectServerTypeWhenAuto();
            logDebug("StartCfg" + startCfg.toString());
            byte[] sessionId = new byte[64];
            int result = startSSound(sessionId);
            if (result != 0) {
                return;
            }
            notifyTokenId(new String(sessionId).trim());
            notifyRequestId(new String(sessionId).trim());

            //send to engine
            byte[] buffer = new byte[4096];
            try {
                InputStream inputStream = new FileInputStream(filePath);
                try {
                    // Silence, if enabled, is fed before the file data.
                    writeMuteData();
                    while (true) {
                        int pos = inputStream.read(buffer, 0, 3072);
                        if (pos > 0) {
                            int ret = SSound.ssound_feed(engineHandle, buffer, pos);
                            if (ret != 0) {
                                break;
                            }
                            Thread.sleep(feedSleepMs);//防止发送速度过快。
                        } else {
                            break;
                        }
                    }
                } finally {
                    inputStream.close();
                }
            } catch (IOException e) {
                notifyError(70011, "feed audio data fail");
            }
            // The native stop runs after the loop ends, including after a read error that was
            // already reported as 70011.
            stopNative();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        LocalLog.logWarn(TAG, "stop");
        // Only the recorder is stopped here; the native stop follows from the recorder's
        // onRecordStop callback.
        XSAudioRecorder.getInstance().stop();
    }

    /**
     * SSound IP 请求回调 获取失败 使用默认地址连接
     */
    @Override
    public void httpDNSDataFail() {
        // When DNS fails, the engine is created on the fallback gateway: ws on port 8080 if
        // useWebSocketPort is set, otherwise the wss backup URL.
        LocalLog.logWarn(TAG, "httpDNSDataFail");
        try {
            if (useWebSocketPort) {
                String url = "ws://" + HttpDNS2.allGateHosts[0] + ":8080";
                String urlSt = "ws://" + HttpDNS2.staticGateHosts[0] + ":8080";
                createEngine(false, useAltHost ? urlSt : url);
            } else {
                createEngine(false, useAltHost ? wssBackupUrl : cloudWsUrlBackup);
            }
        } catch (JSONException e) {
            LocalLog.logWarn(TAG, "httpDNSDataFail Excption");
        }
    }

    public void stopPlayback() {
        // streamPlayer stays null until an engine has been created, and then nothing is stopped.
        LocalLog.logWarn(TAG, "stopPlayBack");
        if (streamPlayer != null) {
            streamPlayer.stop();
        }
    }

    /**
     * SSound IP 请求回调 获取成功 使用 ip 连接
     *
     * @param ip
     */
    @Override
    public void httpDNSDataSuccess(String ip) {
        LocalLog.logWarn(TAG, "httpDNSDataSuccess ip: " + ip);
        try {
            String socketUrl = useWebSocketPort ? ("ws://" + ip + ":8080") : ("wss://" + ip);//端口 8080
            createEngine(true, socketUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void switchLog(boolean isLog, boolean isSaveLog) {
        LocalLog.logWarn(TAG, "switchLog, androidLogOn: " + isLog + ", localLogOn: " + isSaveLog);
        // The first flag switches Android logging and the second switches saving logs to a file.
        LocalLog.setEnabled(isLog, isSaveLog);
    }

    public String getResourceName() {
        String resourceName;
        // A custom name wins; otherwise SOURCE_EN gives "resource_en.zip", SOURCE_CH gives
        // "resource_cn.zip", and any other type, such as SOURCE_BOTN, gives "resource.zip".
        if (!TextUtils.isEmpty(customResourceName)) {
            resourceName = customResourceName;
        } else if (shareType == OffLineSourceEnum.SOURCE_EN) {
            resourceName = "resource_en.zip";
        } else if (shareType == OffLineSourceEnum.SOURCE_CH) {
            resourceName = "resource_cn.zip";
        } else {
            resourceName = "resource.zip";
        }
        LocalLog.logDebug(TAG, "resourceName: " + resourceName);
        return resourceName;
    }

    protected void initLocalLog(Context context) {
        LocalLog.logWarn(TAG, "initLocalLog");
        LocalLog.setLogFileName("studio_local_log");
        // Android logging is on and file logging off by default; switchLog can change both later.
        switchLog(true, false);
        LocalLog.setLogDir(AiUtil.getAppStorageDir(context.getApplicationContext()).getPath());
    }

    /**
     * @Description 回调开始录音
     */
    protected void notifyBegin() {
        if (resultListener != null) {
            resultListener.onBegin();
        }
    }

    /**
     * @Description 回调给用户
     */
    protected void notifyResultBody(ResultBody errorCode) {
        // Non-zero codes are logged and may be uploaded even when no listener is set; zero codes
        // go straight to the listener.
        if (errorCode.getCode() != 0) {
            String errStr = String.format("errorCode:%d;\terrorMsg:%s;", errorCode.getCode(), errorCode.getMessage());
            LocalLog.logError(TAG, errStr);
            reportCrashUpload(errorCode.getCode());
        }
        if (resultListener != null) {
            resultListener.onResult(errorCode);
        }
    }

    /**
     * @Description 播放完成回调
     */
    protected void notifyPlayCompleted() {
        if (resultListener != null) {
            resultListener.onPlayCompleted();
        }
    }

    /**
     * @Description SSound准备就绪，可以开始录音
     */
    protected void notifyReady() {
        if (resultListener != null) {
            resultListener.onReady();
        }
    }

    /**
     * @Description 通知用户录音时间到了
     */
    protected void notifyRecordTimeout() {
        if (resultListener != null) {
            resultListener.onRecordTimeout();
        }
    }

    /**
     * @Description 通知关闭会话
     */
    protected void notifyRecordStop() {
        if (resultListener != null) {
            resultListener.onEnd();
        }
    }

    protected void notifyAudioData(byte[] buffer, int count) {
        if (resultListener != null) {
            resultListener.onAudioData(buffer, count);
        }
    }

    public void playback() {
        LocalLog.logWarn(TAG, "playback");
        try {
            // Plays the most recent recording and reports completion through onPlayCompleted.
            if (audioPath != null && (audioPath.contains(".wav") || audioPath.contains(".mp3") || audioPath.contains(".pcm") || audioPath.contains(".m"))) {
                streamPlayer.play(audioPath, new StreamAudioPlayer.AudioPlayCompeletedCallback() {
                    @Override
                    public void onCompleted() {
                        notifyPlayCompleted();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps WAV to 1 and MP3 to 2, and any other type to 0; the result is passed to the recorder as
     * its audio type code.
     */
    private int getAudioTypeCode() {
        int recorderAutoStop = 0;
        switch (audioType) {
            case WAV:
                recorderAutoStop = 1;
                break;
            case MP3:
                recorderAutoStop = 2;
                break;
            default:
                break;
        }
        return recorderAutoStop;
    }

    private byte[] getMuteBytes() {
        // The buffer size depends on sampleRate, sampleBytes and channel, so changing those
        // changes how much silence is written.
        return MuteUtils.allocateMuteBytes(sampleRate, sampleBytes, channel);
    }

    private String bytesToString(byte[] sessionId) {
        // notifyError passes null here, so error results carry the text "empty" as their payload.
        return (sessionId == null) ? "empty" : new String(sessionId).trim();
    }

    public static void uploadLog(Context context, String appKey, String uId, UploadLogListener m_uploadLogListener) {
        // Static, so a log upload can run without an engine instance.
        UploadLogUtil.getInstance().upload(context, appKey, uId, m_uploadLogListener);
    }

    public static String getRecordDir(Context context) {
        File fileDir = AiUtil.getAppStorageDir(context.getApplicationContext());
        // The trailing slash matters, because resolveWavFile treats this path as a directory and
        // appends the session id.
        return fileDir.getPath() + "/record/";
    }

    private boolean isTrialAccount() {
        // Expects a non-null appKey; initEngine replaces an empty or null key with "" before using
        // it.
        return appKey.startsWith("t");
    }

    private void logDebug(String content) {
        LocalLog.logError(TAG, content);
    }

    private void logThread(String tag, long tid) {
        LocalLog.logError(tag, "线程ID：" + tid);
    }

    public void setErrorCallback(AudioErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    protected void notifyError(int errorCode, String errorMsg) {
        // Every error goes through notifyResult, so it reaches onResult and the upload check
        // rather than a separate error channel.
        notifyResult(errorCode, errorMsg, bytesToString(null));
    }

    public void setRequestIdCallback(EvalReturnRequestIdCallback requestIdCallback) {
        this.requestIdCallback = requestIdCallback;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setIpCallback(SEIpCallback ipCallback) {
        this.ipCallback = ipCallback;
    }

    /**
     * 创建测评引擎
     * 此方法已废除，只为兼容老版本
     */
    @Deprecated
    public void createEngineLegacy() {
        // The sentinel user id tells initEngine to send an empty user id with the DNS request.
        initEngine("deprecatedCreateEngine");
    }

    /**
     * 关闭音量响度功能
     */
    public void disableSoundIntensity() {
        // Read only when buildStartJson runs, so it must change before the start JSON is built.
        soundIntensityEnable = 0;
    }

    /**
     * 打开音量响度功能
     */
    public void enableSoundIntensity() {
        soundIntensityEnable = 1;
    }

    /**
     * 获取SDK版本号
     *
     * @return
     */
    public String getVersion() {
        return sdkVersion;
    }

    public String getResultPath() {
        // Stays null until a start has resolved the recording path.
        return audioPath;
    }
}
