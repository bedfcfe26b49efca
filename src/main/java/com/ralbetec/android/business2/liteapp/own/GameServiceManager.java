/*
 * Adapts the host app's callbacks to the listener and service interfaces of the BBGame engine,
 * through one process-wide instance. Most register methods wrap the host object in an anonymous
 * adapter and hand it to BBGame at once, renaming methods and converting beans on the way. The
 * payment, business, app-update, video and voice objects are instead kept in fields and read by
 * the services that registerServiceCallback builds. Video and voice are read once, while that
 * bundle is built, so they must be set before registerServiceCallback runs. Payment, business and
 * app update are read on each engine call, so they can be set or replaced at any time.
 */
package com.ralbetec.android.business2.liteapp.own;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.analysis.helper.AiolosAssistHelper;
import com.ralbetec.android.antiaddiction.IAntiAddictionListener;
import com.ralbetec.android.antiaddiction.IAntiAddictionParentCheckListener;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppBean;
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppHistory;
import com.ralbetec.android.business2.liteapp.base.callback.ICommonMiniProgramParentCheckListener;
import com.ralbetec.android.business2.liteapp.base.callback.OnAntiAddictionSettingCallback;
import com.ralbetec.android.business2.liteapp.base.callback.OnCollectionCallback;
import com.ralbetec.android.business2.liteapp.base.callback.OnFeedbackCallback;
import com.ralbetec.android.business2.liteapp.base.callback.OnForbiddenCallback;
import com.ralbetec.android.business2.liteapp.base.callback.OnMonitorTimeCallback;
import com.ralbetec.android.business2.liteapp.base.callback.packageGame.OnBusinessAccountService;
import com.ralbetec.android.business2.liteapp.base.helper.IpcHelper;
import com.ralbetec.android.business2.liteapp.base.interfaces.IGameRewardAdService;
import com.ralbetec.android.business2.liteapp.base.interfaces.ITryPlayService;
import com.ralbetec.android.business2.liteapp.own.callback.OnAppUpdateCallback;
import com.ralbetec.android.business2.liteapp.own.callback.OnBusinessServiceCallback;
import com.ralbetec.android.business2.liteapp.own.callback.OnPaymentCallback;
import com.ralbetec.android.business2.usercenter.base.UserCenter;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.ServiceCallback;
import com.ralbetec.android.game.account.IBusinessAccountService;
import com.ralbetec.android.game.adapter.account.AccountServiceReceive;
import com.ralbetec.android.game.adapter.account.IAccountServiceSend;
import com.ralbetec.android.game.adapter.account.IAccountServiceSendV2;
import com.ralbetec.android.game.adapter.business.IBaseBusinessService;
import com.ralbetec.android.game.adapter.device.IDeviceServiceSend;
import com.ralbetec.android.game.adapter.device.IDeviceServiceSendV5;
import com.ralbetec.android.game.adapter.navigation.INavigationServiceSendV2;
import com.ralbetec.android.game.adapter.navigation.NavigationServiceReceive;
import com.ralbetec.android.game.adapter.payment.IPaymentServiceSend;
import com.ralbetec.android.game.adapter.payment.PaymentServiceReceive;
import com.ralbetec.android.game.adapter.video.control.IParentCheckResult;
import com.ralbetec.android.game.adapter.video.control.IVideoBusinessProcess;
import com.ralbetec.android.game.adapter.voiceevaluation.IVoiceEvaluation;
import com.ralbetec.android.game.bean.PackageBean;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.extral.analysis.IProgrammAnalysisService;
import com.ralbetec.android.game.extral.business.IProgrammBusinessService;
import com.ralbetec.android.game.interfaces.IAntiAddictionSettingListener;
import com.ralbetec.android.game.interfaces.IBackBtnClickListener;
import com.ralbetec.android.game.interfaces.IBasePackageInfoListener;
import com.ralbetec.android.game.interfaces.ICollectionListener;
import com.ralbetec.android.game.interfaces.ICommonParentCheckListener;
import com.ralbetec.android.game.interfaces.IDownloadHandleListener;
import com.ralbetec.android.game.interfaces.IFeedbackListener;
import com.ralbetec.android.game.interfaces.IForbiddenDialogSuccessListener;
import com.ralbetec.android.game.interfaces.IForbiddenListener;
import com.ralbetec.android.game.interfaces.IGameLifeCycleListener;
import com.ralbetec.android.game.interfaces.IGameSoundListener;
import com.ralbetec.android.game.interfaces.INotifyHandleListener;
import com.ralbetec.android.game.interfaces.IReportAnalyticsListener;
import com.ralbetec.android.gameengine.base.rewardad.IRewardAdDialogCallback;
import com.ralbetec.android.gameengine.base.tryplay.ITryPlayDialogCallback;
import com.ralbetec.android.util.ThreadUtils;
import com.ralbetec.jalnoren.android.download.bean.GameBean;
import com.ralbetec.jalnoren.jianmu.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GameServiceManager {

    private static final String TAG = "GameServiceManager";

    /**
     * Holds the check listener from the most recent onParentCheckRequired call; each new check
     * overwrites it.
     */
    private IAntiAddictionParentCheckListener antiAddictionListener;

    /**
     * Read on every purchase request rather than captured, so setPaymentCallback takes effect even
     * after registerServiceCallback; while null, purchase requests are dropped.
     */
    private OnPaymentCallback paymentCallback;

    /**
     * Read on each isSupportHostPurchasePage call; while null, that answer is false.
     */
    private OnBusinessServiceCallback businessServiceCallback;

    /**
     * Read on each updateApp call from the engine; while null, the request is ignored.
     */
    private OnAppUpdateCallback appUpdateCallback;
    /**
     * Read only when buildServiceCallback runs, so setting it later has no effect until
     * registerServiceCallback is called again.
     */
    private IVideoBusinessProcess videoBusinessProcess;
    /**
     * Read only while the service bundle is built, and registered only if it is non-null at that
     * moment.
     */
    private IVoiceEvaluation voiceEvaluation;


    /**
     * Private so that every caller shares the single instance from getInstance.
     */
    private GameServiceManager() {
    }

    /**
     * The nested holder delays creating the instance until the first getInstance call, and JVM
     * class initialisation creates it exactly once even when threads race.
     */
    private static class Holder {
        private static GameServiceManager instance = new GameServiceManager();

        static GameServiceManager getInstance() {
            return instance;
        }
    }

    public static GameServiceManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * With a null callback nothing is registered with BBGame at all.
     */
    public void registerForbiddenCallback(final OnForbiddenCallback bridgeCallBack) {
        if (bridgeCallBack != null) {
            BBGame.getInstance().registerForbiddenListener(new IForbiddenListener() {
                @Override
                public void forbidden(SimpleGameBean simpleGameBean) {
                    // The engine's SimpleGameBean is converted by GameBeanUtil before the host
                    // sees it.
                    bridgeCallBack.onForbiddenGame(GameBeanUtil.INSTANCE.wrapGameBean(simpleGameBean));
                }

                @Override
                public void showForbiddenSuccessDialog(String gameId, final IForbiddenDialogSuccessListener successListener) {
                    // Adapts the host dialog's confirm back to the engine: onConfirm becomes
                    // onDialogClose, and the engine listener may be null, hence the check.
                    bridgeCallBack.showForbiddenDialog(gameId, new com.ralbetec.android.business2.liteapp.base.callback.IForbiddenDialogSuccessListener() {
                        @Override
                        public void onConfirm() {
                            if (successListener != null) {
                                successListener.onDialogClose();
                            }
                        }
                    });
                }


                @Override
                public boolean isForbidden(String gameId) {
                    // The engine asks the host directly, so the answer depends entirely on the
                    // host callback.
                    return bridgeCallBack.isForbidden(gameId);
                }
            });
        }
    }

    /**
     * Unlike most register methods this always installs a listener, and the null callback is
     * handled inside each event instead.
     */
    public void setAntiAddictionCallback(final OnMonitorTimeCallback bridgeCallBack) {
        BBGame.getInstance().setAntiAddiction(new IAntiAddictionListener<GameBean>() {
            @Override
            public void onParentCheckRequired(Context context, GameBean gameBean, String type, IAntiAddictionParentCheckListener listener) {
                // The engine listener is stored before the null check, so the field always
                // reflects the latest request.
                antiAddictionListener = listener;
                if (bridgeCallBack == null) {
                    // Without a host callback the check is passed at once with the same type, so
                    // play is never blocked here.
                    antiAddictionListener.antiAddictionCheckSuccess(type);
                    return;
                }
                // Converts the engine bean to a LiteAppBean of type 1 carrying only id and name; a
                // null engine bean is forwarded as null.
                LiteAppBean gameBeanNew = null;
                if (gameBean != null) {
                    gameBeanNew = new LiteAppBean();
                    gameBeanNew.setType(1);
                    gameBeanNew.setOriginAppId(gameBean.getGameId());
                    gameBeanNew.setOriginAppName(gameBean.getGameName());
                }
                // Each type string maps to one host method: SETTING to onTimeStop, NIGHT_SLEEP to
                // onTimeTick, LEFT_TIME to onTimeStart, OTHER to onTimeExpired. Any other type
                // reaches no callback, and this code does not call the stored listener for it.
                switch (type) {
                    case "ANTI_ADDICTION_SETTING_TYPE":
                        bridgeCallBack.onTimeStop(gameBeanNew, type, antiAddictionListener);
                        break;
                    case "ANTI_ADDICTION_NIGHT_SLEEP_TYPE":
                        bridgeCallBack.onTimeTick(gameBeanNew, type, antiAddictionListener);
                        break;
                    case "ANTI_ADDICTION_LEFT_TIME_TYPE":
                        bridgeCallBack.onTimeStart(gameBeanNew, type, antiAddictionListener);
                        break;
                    case "ANTI_ADDICTION_OTHER_TYPE":
                        bridgeCallBack.onTimeExpired(gameBeanNew, type, antiAddictionListener);
                        break;
                }
            }

            @Override
            public void onEvent(GameBean gameBean, String type) {
                // Every event ends in onTimeReset; the type string is not examined.
                if (bridgeCallBack == null) return;
                LiteAppBean gameBeanNew = null;
                if (gameBean != null) {
                    gameBeanNew = new LiteAppBean();
                    gameBeanNew.setType(1);
                    gameBeanNew.setOriginAppId(gameBean.getGameId());
                    gameBeanNew.setOriginAppName(gameBean.getGameName());
                }
                bridgeCallBack.onTimeReset(gameBeanNew);
            }
        });
    }

    /**
     * Replaces whatever lifecycle listener BBGame held with a fresh one built from the given flag.
     */
    public void setGameLifeCycleListener2(Context context, boolean isEnable) {
        BBGame.getInstance().setGameLifeCycleListener(createGameLifeCycleListener(context, isEnable));
    }

    private IGameLifeCycleListener createGameLifeCycleListener(Context context, boolean isEnable) {
        // Keeps the application context when one exists, so the listener does not hold on to a
        // short-lived context such as an Activity.
        final Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new IGameLifeCycleListener() {
            @Override
            public void onCreate() {
                // isEnable is captured once when the listener is created, so with false every
                // callback returns at once and nothing is forwarded or logged.
                if (!isEnable) {
                    return;
                }
                AiolosAssistHelper.onCreate();
                L.error(TAG, "IGameLifeCycleListener onCreate");
            }

            @Override
            public void onResume() {
                if (!isEnable) {
                    return;
                }
                // Resume and pause forward to both AiolosAssistHelper and IpcHelper; create, start
                // and stop forward only to AiolosAssistHelper.
                AiolosAssistHelper.onResume(application);
                IpcHelper.onResumeToUmeng();

                L.error(TAG, "IGameLifeCycleListener onResume");
            }

            @Override
            public void onPause() {
                if (!isEnable) {
                    return;
                }
                AiolosAssistHelper.onPause(application);
                IpcHelper.onPauseToUmeng();
                L.error(TAG, "IGameLifeCycleListener onPause");
            }

            @Override
            public void onStop(String packageId) {
                if (!isEnable) {
                    return;
                }
                AiolosAssistHelper.onStop(packageId);
                L.error(TAG, "IGameLifeCycleListener onStop: " + packageId);
            }

            @Override
            public void onStart(String packageId) {
                if (!isEnable) {
                    return;
                }
                AiolosAssistHelper.onStart(packageId);
                L.error(TAG, "IGameLifeCycleListener onStart: " + packageId);
            }
        };
    }

    /**
     * With a null service nothing is registered; otherwise each engine call is delegated by name.
     */
    public void registerRewardAdService(final IGameRewardAdService rewardAdService) {
        if (rewardAdService != null) {
            BBGame.getInstance().registerGameRewardAdService(new com.ralbetec.android.game.rewardad.IGameRewardAdService() {
                @Override
                public boolean isOpenRewardAdModel() {
                    // The engine's isOpenRewardAdModel is answered by the host's isEnabled.
                    return rewardAdService.isEnabled();
                }

                @Override
                public boolean isExpireAndHasRewardCount() {
                    return rewardAdService.isExpireAndHasRewardCount();
                }

                @Override
                public long getFreeRewardTime() {
                    return rewardAdService.getFreeRewardTime();
                }

                @Override
                public void showRewardAdDialog(@NonNull String packageId, @NonNull final IRewardAdDialogCallback callback) {
                    rewardAdService.showRewardAd(packageId, new com.ralbetec.android.business2.liteapp.base.interfaces.IRewardAdDialogCallback() {
                    });
                }

                @Override
                public boolean isInFreeModel() {
                    return rewardAdService.isInFreeModel();
                }

                @Override
                public void dismissRewardAdDialog(@NonNull String packageId) {
                    rewardAdService.dismissRewardAdDialog(packageId);
                }

                @Override
                public boolean isVipMember() {
                    return rewardAdService.isVipMember();
                }

                @NonNull
                @Override
                public String getMotivateAdToken() {
                    // The engine's token is answered with the host's ad unit id.
                    return rewardAdService.getAdUnitId();
                }
            });
        }
    }

    /**
     * These three methods register the host listener with BBGame as is, with no adapter and no
     * null check of their own.
     */
    public void registerSoundListener(final IGameSoundListener bridgeCallback) {
        BBGame.getInstance().registerGameSoundListener(bridgeCallback);
    }

    public void registerNotifyListener(final INotifyHandleListener bridgeCallback) {
        BBGame.getInstance().registNotifyHandleListener(bridgeCallback);
    }

    public void registerReportAnalyticsListener(final IReportAnalyticsListener bridgeCallback) {
        BBGame.getInstance().registReportAnalyticsListener(bridgeCallback);
    }

    /**
     * Builds a fresh service bundle on each call, reading the current field values at that moment.
     */
    public void registerServiceCallback() {
        BBGame.getInstance().setServiceCallbackListener(buildServiceCallback());
    }

    private ServiceCallback buildServiceCallback() {
        // Registration order follows the builder calls; every service except voice evaluation is
        // registered even when its object is null.
        ServiceCallback.Builder serviceCallbackBuilder = new ServiceCallback.Builder().create();
        serviceCallbackBuilder.registLogger(createLogger());
        // The stored video process is handed over as is; a later setVideoBusinessProcess does not
        // change this bundle.
        serviceCallbackBuilder.registIVideoBusinessProcess(getVideoBusinessProcess());
        serviceCallbackBuilder.registIPaymentServiceSend(createPaymentServiceSend());
        serviceCallbackBuilder.registIAnalaysisService(createAnalysisService());
        serviceCallbackBuilder.registIAccountServiceSend(createAccountServiceSend());
        serviceCallbackBuilder.registIBaseBusinessService(createBaseBusinessService());
        serviceCallbackBuilder.registINavigationServiceSend(createNavigationServiceSend());
        // Voice evaluation is optional: a null field skips registration instead of passing null.
        if (voiceEvaluation != null) {
            serviceCallbackBuilder.registVoiceEvaluation(voiceEvaluation);
        }
        serviceCallbackBuilder.registIDeviceService(createDeviceServiceSend());
        return serviceCallbackBuilder.build();
    }

    @NonNull
    private IDeviceServiceSend createDeviceServiceSend() {
        return new IDeviceServiceSendV5() {
            @Override
            public int getVersion() {
                // Reports 5, the version of the IDeviceServiceSendV5 interface it implements.
                return 5;
            }

            @Override
            public void updateApp() {
                // The app update is requested only while a host callback is set; otherwise the
                // call does nothing.
                if (appUpdateCallback != null) {
                    appUpdateCallback.updateApp();
                }
            }
        };
    }

    @NonNull
    private INavigationServiceSendV2 createNavigationServiceSend() {
        return new INavigationServiceSendV2() {
            @Override
            public void show(String page, boolean isNeedLogin, String extralParam, NavigationServiceReceive receive) {

            }

            @Override
            public void showOfReplace(String page, String extralParam) {

            }
        };
    }

    @NonNull
    private IPaymentServiceSend createPaymentServiceSend() {
        return new IPaymentServiceSend() {
            @Override
            public void showPurchasePage(String extralParam, String vipProductId, PaymentServiceReceive receive, SimpleGameBean simpleGameBean) {
                // The extra parameters are logged before the null check, so they appear in the log
                // even when the request is dropped.
                L.debug("IPaymentServiceSend", "extraParams: " + extralParam);
                if (paymentCallback != null) {
                    // Note the argument order: the host receives vipProductId first and
                    // extralParam second, the reverse of the engine's order.
                    paymentCallback.showPurchasePage(vipProductId, extralParam, receive, simpleGameBean);
                }
            }

            @Override
            public void showHostPurchasePage(String extralParam, String vipProductId, PaymentServiceReceive receive, SimpleGameBean simpleGameBean) {
                L.debug("IPaymentServiceSend", "extraParams: " + extralParam);
                if (paymentCallback != null) {
                    paymentCallback.showHostPurchasePage(vipProductId, extralParam, receive, simpleGameBean);
                }
            }
        };
    }


    @NonNull
    private IBaseBusinessService createBaseBusinessService() {
        return new IProgrammBusinessService() {
            /**
             * The engine answers this itself (ServiceManager's business proxy gives the opened
             * mini-program); the host has nothing to add.
             */
            @Override
            public SimpleGameBean getMiniAppInfo() {
                return null;
            }

            /**
             * Answered by the engine too: ServiceManager's business proxy turns it into the ad
             * visibility events of the mini-program screen.
             */
            @Override
            public void setAdVisibility(boolean visibility) {
            }

            @Override
            public void gameLoaded(long start) {
                L.error(TAG, "IProgrammBusinessService.gameLoaded");
            }

            @Override
            public boolean isSupportHostPurchasePage() {
                // A host callback that is missing is treated as "not supported", so the engine
                // takes its own path.
                if (businessServiceCallback != null) {
                    return businessServiceCallback.isSupportHostPurchasePage();
                }
                return false;
            }

            @Override
            public void gameLoadFailed(String stack) {
                L.error(TAG, "IProgrammBusinessService.gameLoadFailed: " + stack);
                if (!TextUtils.isEmpty(stack)) {
                }
            }
        };
    }

    @NonNull
    private IProgrammAnalysisService createAnalysisService() {
        return new IProgrammAnalysisService() {
            @Override
            public void eventToGIO(String key, Map<String, Object> map) {


            }

            @Override
            public void eventToTj(String group, String jsonParams, Map<String, Object> object, Map<String, Object> extraParams) {
                // Any exception from the map handling or reporting is caught and printed, so a bad
                // event never reaches the engine.
                try {
                    if (object != null && !object.isEmpty()) {
                        // Values are turned into strings with toString; entries whose value is
                        // null are left out of the report.
                        Map<String, String> customParams = new HashMap<>(8);
                        for (String key : object.keySet()) {
                            if (object.get(key) != null) {
                                customParams.put(key, object.get(key).toString());
                            }
                        }
                        // readSecond stays 0 unless extraParams holds a non-null "readSecond"
                        // value.
                        int readSecond = 0;
                        if (extraParams != null && !extraParams.isEmpty()) {
                            if (extraParams.containsKey("readSecond")) {
                                if (extraParams.get("readSecond") != null) {
                                    // The cast expects an Integer; any other type throws
                                    // ClassCastException, which the catch below absorbs, and the
                                    // event is then not reported.
                                    readSecond = (Integer) extraParams.get("readSecond");
                                    customParams.put("readSecond", readSecond + "");
                                }
                            }
                        }

                        // Zero and positive values take the three-argument call. With no
                        // readSecond the value is 0 and that overload is used; with -1, "-1" is
                        // still put into the map and the two-argument call is used.
                        if (readSecond >= 0) {
                            IpcHelper.reportToSharjah(group, customParams, readSecond);
                        } else {
                            IpcHelper.reportToSharjah(group, customParams);
                        }
                    } else {
                        // With no map, the JSON string is reported instead, and only when it is
                        // non-empty; a null or empty map with empty JSON reports nothing.
                        if (!TextUtils.isEmpty(jsonParams)) {
                            IpcHelper.reportToSharjah(group, jsonParams);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void eventToUMeng(String key, String jsonParams, Map<String, Object> object) {
                try {
                    // Follows the same rules as eventToTj, with no readSecond handling: non-null
                    // values are turned into strings, and otherwise non-empty JSON is sent.
                    if (object != null && !object.isEmpty()) {
                        Map<String, String> customParams = new HashMap<>(8);
                        for (String key1 : object.keySet()) {
                            if (object.get(key1) != null) {
                                customParams.put(key1, object.get(key1).toString());
                            }
                        }
                        IpcHelper.reportToUmeng(key, customParams);
                    } else {
                        if (!TextUtils.isEmpty(jsonParams)) {
                            IpcHelper.reportToUmeng(key, jsonParams);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Not called for this service: ProgrammAnalysisService sends events and page changes of
             * an IProgrammAnalysisService to the methods per system and per enter/exit.
             */
            @Override
            public void eventAnalyse(String system, String eventId, String singleData, List<String> arrayData, Map<String, Object> mapData) {
            }

            @Override
            public void pageChangeAnalyse(String system, String pageName) {
            }

            @Override
            public void pageEnter(String packageId, String eventId) {
                L.debug("IProgrammAnalysisService", "pageEnter: " + packageId + "_" + eventId);

            }

            @Override
            public void pageExit(String packageId, String eventId) {
                L.debug("IProgrammAnalysisService", "pageExit: " + packageId + "_" + eventId);
            }
        };
    }

    @NonNull
    private IAccountServiceSend createAccountServiceSend() {
        return new IAccountServiceSendV2() {
            @Override
            public int getVersion() {
                // Reports 2, the version of the IAccountServiceSendV2 interface implemented here.
                return 2;
            }

            @Override
            public void setLoginPage(String enterPageName, AccountServiceReceive receive) {
                // Opens the login page with the engine's page name stored under
                // "KeySpecifyExitPage"; the receive object is not answered here.
                Bundle bundle = new Bundle();
                bundle.putString("KeySpecifyExitPage", enterPageName);
                UserCenter.Assists.openLoginPage(bundle);
            }

            @Override
            public void setLoginState(AccountServiceReceive receive) {
                // A normal login takes priority, and its answer carries the full profile.
                if (IpcHelper.isLogin()) {
                    UserBean userBean = IpcHelper.getUserBean();
                    // VIP is true if either the normal or the extra VIP check passes.
                    boolean isVipMember = IpcHelper.isValidateVip() || IpcHelper.isExtraValidateVip();
                    // The account id is a number turned into a string by concatenation.
                    receive.sendResult(true, userBean.getAccountID() + "",
                            userBean.getNickName(), userBean.getAvatarUrl(), userBean.getSex(), false, isVipMember);
                } else {
                    // With an extra login only, the profile fields are empty and VIP comes from
                    // the extra check alone.
                    if (IpcHelper.isExtraLogin()) {
                        receive.sendResult(false, "", "", "", 0, false, IpcHelper.isExtraValidateVip());
                    } else if (IpcHelper.isExtraValidateVip()) {
                        // Not logged in by either route but holding an extra VIP: an empty profile
                        // with VIP true.
                        receive.sendResult(false, "", "", "", 0, false, true);
                    } else {
                        // Otherwise the short form is used, reporting only "not logged in".
                        receive.sendResult(false);
                    }
                }
            }
        };
    }

    /**
     * Returns the field as it is, null included.
     */
    private IVideoBusinessProcess getVideoBusinessProcess() {
        return videoBusinessProcess;
    }

    @NonNull
    private Logger createLogger() {
        return new Logger() {
            @Override
            public void log(String tag, String msg, Throwable toThrow) {
                // log carries a Throwable and goes to error level; w, e and d map to warn, error
                // and debug.
                L.error(tag, msg, toThrow);
            }

            @Override
            public void w(String tag, String msg) {
                L.warn(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                L.error(tag, msg);
            }

            @Override
            public void d(String tag, String msg) {
                L.debug(tag, msg);
            }
        };
    }


    // ----------------------API ----------------

    public void setBusinessServiceCallback(OnBusinessServiceCallback bridgeCallback) {
        // Takes effect on the next isSupportHostPurchasePage call, with no need to re-register.
        this.businessServiceCallback = bridgeCallback;
    }

    /**
     * Must be called before registerServiceCallback to reach the engine.
     */
    public void setVideoBusinessProcess(IVideoBusinessProcess videoBusinessProcess) {
        this.videoBusinessProcess = videoBusinessProcess;
    }

    /**
     * Must be non-null and set before registerServiceCallback, or voice evaluation is not
     * registered.
     */
    public void setVoiceEvaluation(IVoiceEvaluation voiceEvaluation) {
        this.voiceEvaluation = voiceEvaluation;
    }


    /**
     * Read on each updateApp call; null turns updates off.
     */
    public void setAppUpdateCallback(OnAppUpdateCallback bridgeCallBack) {
        this.appUpdateCallback = bridgeCallBack;
    }

    /**
     * Read on each purchase request; null makes purchase requests do nothing.
     */
    public void setPaymentCallback(OnPaymentCallback bridgeCallback) {
        this.paymentCallback = bridgeCallback;
    }


    /**
     * The listener is always registered, and a null host callback makes each result a no-op.
     */
    public void registerAntiAddictionSetting(final OnAntiAddictionSettingCallback bridgeCallback) {
        BBGame.getInstance().registAntiAddictionSettingListener(new IAntiAddictionSettingListener() {
            @Override
            public void result(SimpleGameBean simpleGameBean, String errorMessage) {
                if (bridgeCallback != null) {
                    // The id passed on is the bean's name; it falls back to an empty string when
                    // the bean is null or its name is empty.
                    String liteAppId = "";
                    if (simpleGameBean != null && !TextUtils.isEmpty(simpleGameBean.getName())) {
                        liteAppId = simpleGameBean.getName();
                    }
                    bridgeCallback.onSettingChanged(liteAppId, errorMessage);
                }
            }
        });
    }

    public void registerBackButtonListener(IBackBtnClickListener bridgeCallback) {
        BBGame.getInstance().registerBackBtnListener(bridgeCallback);
    }

    /**
     * With false no package-info listener is registered at all.
     */
    public void registerPackageInfo(boolean isEnable) {
        if (!isEnable) {
            return;
        }
        BBGame.getInstance().registerPackageInfoListener(new IBasePackageInfoListener() {
            @Override
            public void upateInfo(String packageName, PackageBean packageInfo) {
                // The database work runs on an IO thread so that the engine's callback thread is
                // not blocked; the result is unused.
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
                    @Override
                    public Object doInBackground() throws Throwable {

                        // The icon is updated only when the package name, the info and its default
                        // logo are all present.
                        if (!TextUtils.isEmpty(packageName) && packageInfo != null && !TextUtils.isEmpty(packageInfo.getDefaultLogo())) {
                            LiteAppHistory liteAppBeanSqlite = LiteAppHistory.DB.getByOriginAppId(packageName);
                            // A package with no stored history row is skipped; no row is created.
                            if (liteAppBeanSqlite == null) {
                                return null;
                            }
                            liteAppBeanSqlite.setLiteAppIcon(packageInfo.getDefaultLogo());
                            LiteAppHistory.DB.update(liteAppBeanSqlite);
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(Object result) {

                    }
                });
            }
        });
    }

    /**
     * Always registered, even with a null service, and each method then has a fixed fallback.
     */
    public void registerBusinessAccountService2(final OnBusinessAccountService businessAccountService) {
        BBGame.getInstance().registerBusinessAccountService(new IBusinessAccountService() {
            @Override
            public void toLogin(String packageId, String businessAccountId, String extraParam, int nodeId) {
                if (businessAccountService != null) {
                    businessAccountService.toLogin(packageId, businessAccountId, extraParam, nodeId);
                }
            }

            @Override
            public boolean isLogin() {
                // With no service, both login and VIP report false.
                return businessAccountService != null && businessAccountService.isLogin();
            }

            @Override
            public boolean isVipMember() {
                return businessAccountService != null && businessAccountService.isVipMember();
            }
        });
    }

    /**
     * With a null callback no collection listener is registered.
     */
    public void registerCollectionCallback(final OnCollectionCallback bridgeCallBack) {
        if (bridgeCallBack != null) {
            BBGame.getInstance().registerCollectListener(new ICollectionListener() {
                @Override
                public boolean isCollected(String gameId) {
                    return bridgeCallBack.isCollected(gameId);
                }

                @Override
                public void collect(SimpleGameBean simpleGameBean) {
                    bridgeCallBack.onCollectSuccess(GameBeanUtil.INSTANCE.wrapGameBean(simpleGameBean));
                }

                @Override
                public void cancelCollect(String gameId) {
                    // The mapping is by position, not by name: cancelCollect goes to
                    // onCollectResult and showCollectSuccessDialog to onCollectStart.
                    bridgeCallBack.onCollectResult(gameId);
                }

                @Override
                public void showCollectSuccessDialog() {
                    bridgeCallBack.onCollectStart();
                }

                @Override
                public boolean isNeedLoginWhenCollectVipGame() {
                    return bridgeCallBack.isNeedLoginWhenCollectVipGame();
                }
            });
        }
    }

    /**
     * Uses the same id rule as registerAntiAddictionSetting: the bean's name, or an empty string.
     */
    public void registerFeedbackCallback(final OnFeedbackCallback bridgeCallback) {
        BBGame.getInstance().registFeedbackListener(new IFeedbackListener() {
            @Override
            public void result(SimpleGameBean simpleGameBean, String errorMessage, boolean isSuccess) {
                if (bridgeCallback != null) {
                    String liteAppId = "";
                    if (simpleGameBean != null && !TextUtils.isEmpty(simpleGameBean.getName())) {
                        liteAppId = simpleGameBean.getName();
                    }
                    bridgeCallback.onFeedbackSubmit(liteAppId, errorMessage);
                }
            }
        });
    }

    /**
     * With a null listener nothing is registered.
     */
    public void registerCommonParentCheck(final ICommonMiniProgramParentCheckListener commonParentCheckListener) {
        if (commonParentCheckListener != null) {
            BBGame.getInstance().setCommonParentCheckListener(new ICommonParentCheckListener() {
                @Override
                public void showParentCheck(String taskId, int limitTimeLength, final IParentCheckResult parentCheckResult) {
                    commonParentCheckListener.showParentCheck(taskId, limitTimeLength, new com.ralbetec.android.business2.liteapp.base.callback.IParentCheckResult() {
                        @Override
                        public void onResult(boolean isSuccess) {
                            // The host's answer is passed back unchanged to the engine's result
                            // object.
                            parentCheckResult.onResult(isSuccess);
                        }
                    });
                }
            });
        }
    }

    /**
     * Hands the host listener to BBGame directly.
     */
    public void registerDownloadHandleListener(IDownloadHandleListener bridgeCallback) {
        BBGame.getInstance().registDownloadHandleListener(bridgeCallback);
    }


    public void doNothing() {

    }

    /**
     * With a null service nothing is registered; otherwise calls are delegated with renamed
     * methods.
     */
    public void registerTryPlayService2(ITryPlayService tryPlayService) {
        if (tryPlayService != null) {
            BBGame.getInstance().registerTryPlayService(new com.ralbetec.android.game.tryplay.ITryPlayService() {
                @Override
                public boolean isVipMember() {
                    return tryPlayService.isVipMember();
                }

                @Override
                public long getTryPlayThreshold() {
                    // The engine's threshold comes from the host's try-play duration, isTryPlay
                    // from isTryPlayAllowed, and the available time from getRemainingTryPlayTime.
                    return tryPlayService.getTryPlayDuration();
                }

                @Override
                public boolean isGameTried(@NonNull String packageId) {
                    return tryPlayService.isGameTried(packageId);
                }

                @Override
                public void setGameTried(@NonNull String packageId) {
                    tryPlayService.setGameTried(packageId);
                }

                @Override
                public void showTryPlayDialog(@NonNull String packageId, @NonNull final ITryPlayDialogCallback callback) {
                    tryPlayService.showTryPlayDialog(packageId, new com.ralbetec.android.business2.liteapp.base.interfaces.ITryPlayDialogCallback() {
                       });
                }

                @Override
                public void dismissTryPlayDialog(@NonNull String packageId) {
                    tryPlayService.dismissTryPlayDialog(packageId);
                }

                @Override
                public boolean isTryPlay(@NonNull String packageId) {
                    return tryPlayService.isTryPlayAllowed(packageId);
                }

                @Override
                public long getAvailableTime(@NonNull String packageId) {
                    return tryPlayService.getRemainingTryPlayTime(packageId);
                }
            });
        }
    }
}
