/*
 * Links the host lite-app layer to the package-game engine. The host calls create, stores
 * callbacks through the setters, and then calls init. init needs the protocol callback. It starts
 * the engine with a protocol interface that reads that callback on every call, then registers one
 * engine bridge for each callback stored so far. Opening a game goes through GameOpenHelper, and
 * closing or messaging goes through the Messengers of the game processes. Game info fetched from
 * BBPackManager is turned into LiteAppBeans and kept in a static cache that every instance shares.
 */
package com.ralbetec.android.business2.liteapp.packagegame;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.ralbetec.android.analysis.helper.AiolosAssistHelper;
import com.ralbetec.android.antiaddiction.IAntiAddictionListener;
import com.ralbetec.android.antiaddiction.IAntiAddictionParentCheckListener;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.business2.liteapp.base.BbLiteApp;
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppBean;
import com.ralbetec.android.business2.liteapp.base.bean.PatchFileInfoBeanWrapper;
import com.ralbetec.android.business2.liteapp.base.callback.GetPackageGameInfoListener;
import com.ralbetec.android.business2.liteapp.base.callback.OnAntiAddictionSettingCallback;
import com.ralbetec.android.business2.liteapp.base.callback.OnBackBtnClickListener;
import com.ralbetec.android.business2.liteapp.base.callback.OnCollectionCallback;
import com.ralbetec.android.business2.liteapp.base.callback.OnFeedbackCallback;
import com.ralbetec.android.business2.liteapp.base.callback.OnForbiddenCallback;
import com.ralbetec.android.business2.liteapp.base.callback.OnGameParentCheckResult;
import com.ralbetec.android.business2.liteapp.base.callback.OnGameSwitchListener;
import com.ralbetec.android.business2.liteapp.base.callback.OnLocaleConfiguration;
import com.ralbetec.android.business2.liteapp.base.callback.OnMonitorTimeCallback;
import com.ralbetec.android.business2.liteapp.base.callback.OnMuteCallback;
import com.ralbetec.android.business2.liteapp.base.callback.OnOpenCallback;
import com.ralbetec.android.business2.liteapp.base.callback.OnReportAnalyticsListener;
import com.ralbetec.android.business2.liteapp.base.callback.packageGame.OnOverseaCallback;
import com.ralbetec.android.business2.liteapp.base.callback.packageGame.OnPackageGameBusinessService;
import com.ralbetec.android.business2.liteapp.base.callback.packageGame.OnPackageGameProtocolCallback;
import com.ralbetec.android.business2.liteapp.base.helper.IpcHelper;
import com.ralbetec.android.business2.liteapp.base.interfaces.IPackageAd;
import com.ralbetec.android.business2.liteapp.base.interfaces.IGameRewardAdService;
import com.ralbetec.android.business2.liteapp.base.interfaces.IPackageApp;
import com.ralbetec.android.business2.liteapp.base.interfaces.ITryPlayService;
import com.ralbetec.android.business2.liteapp.packagegame.callback.OnRequestEventListener;
import com.ralbetec.android.business2.liteapp.packagegame.callback.OnServiceGameInfoListener;
import com.ralbetec.android.gameengine.base.business.GameEngineUiOptions;
import com.ralbetec.android.gameengine.base.business.GamePatchFileInfoBean;
import com.ralbetec.android.gameengine.base.business.ifs.IAntiAddictionSettingListener;
import com.ralbetec.android.gameengine.base.business.ifs.IBackBtnClickListener;
import com.ralbetec.android.gameengine.base.business.ifs.IBusinessService;
import com.ralbetec.android.gameengine.base.business.ifs.ICollectionListener;
import com.ralbetec.android.gameengine.base.business.ifs.IFeedbackListener;
import com.ralbetec.android.gameengine.base.business.ifs.IForbiddenDialogSuccessListener;
import com.ralbetec.android.gameengine.base.business.ifs.IForbiddenListener;
import com.ralbetec.android.gameengine.base.business.ifs.IGameLifeCycleListener;
import com.ralbetec.android.gameengine.base.business.ifs.IGameSwitchListener;
import com.ralbetec.android.gameengine.base.business.ifs.ILocaleConfiguration;
import com.ralbetec.android.gameengine.base.business.ifs.IOpenListener;
import com.ralbetec.android.gameengine.base.business.ifs.IParentCheckResult;
import com.ralbetec.android.gameengine.base.business.ifs.IReportAnalyticsListener;
import com.ralbetec.android.gameengine.base.business.ifs.IRequestEventListener;
import com.ralbetec.android.gameengine.base.business.ifs.IServiceGameInfoListener;
import com.ralbetec.android.gameengine.base.business.ifs.ISoundForbiddenListener;
import com.ralbetec.android.gameengine.base.business.params.GameListenerParams;
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;
import com.ralbetec.android.gameengine.base.packagemanager.bean.ServiceGameInfoBean;
import com.ralbetec.android.gameengine.base.packagemanager.ifs.IGameServiceGameInfoCallBack;
import com.ralbetec.android.gameengine.cocos.Cocos2dxEngineInit;
import com.ralbetec.android.gameengine.library.BBGameEngine;
import com.ralbetec.android.gameengine.library.GameOpenHelper;
import com.ralbetec.android.gameengine.library.process.GameEngineProcessInfoManager;
import com.ralbetec.android.gameengine.unity.UnityEngineInit;
import com.ralbetec.android.packmanager.BBPackManager;
import com.ralbetec.android.protocolagent.ifs.IGameProtocolInterface;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.android.util.StringUtils;
import com.ralbetec.android.util.Utils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 子包游戏的引擎接入与回调桥接
 */
public class PackageApp implements IPackageAppX {

    //按 packageID 缓存的游戏服务端信息
    private static final ArrayMap packageInfoCache = new ArrayMap();
    /**
     * Written together with parentCheckListener each time the engine asks for a parent check, and
     * also by the static setAntiAddictionType. Only the newest request's type is held.
     */
    private String antiAddictionType;
    /**
     * The engine listener that should receive the outcome of the newest parent check. Each new
     * request overwrites it, and other classes in the package reach it through the static
     * accessors at the end of the class.
     */
    private IAntiAddictionParentCheckListener parentCheckListener;

    /**
     * The protocol interface reads this field on every call, so replacing it after init changes
     * what the engine sees. It must be non-null when init runs, or initEngine throws.
     */
    private OnPackageGameProtocolCallback protocolCallback;
    /**
     * Apart from overseaCallback, which isOversea also reads at any time, the fields from here
     * down are only stored by setters and read once by initEngine. initEngine wraps each non-null
     * one in an engine listener, so assigning one after init registers nothing.
     */
    private OnPackageGameBusinessService businessService;
    private OnFeedbackCallback feedbackCallback;
    private OnAntiAddictionSettingCallback antiAddictionSettingCallback;
    private OnCollectionCallback collectionCallback;
    private OnForbiddenCallback forbiddenCallback;
    private OnMuteCallback muteCallback;
    private OnOverseaCallback overseaCallback;
    private OnBackBtnClickListener backBtnClickListener;
    private OnReportAnalyticsListener reportAnalyticsListener;
    private OnGameSwitchListener gameSwitchListener;
    private OnLocaleConfiguration localeConfiguration;
    private OnServiceGameInfoListener serviceGameInfoListener;
    private OnRequestEventListener requestEventListener;
    private ITryPlayService tryPlayService;
    private IGameRewardAdService gameRewardAdService;

    /**
     * Instances come only from create, which hands back the IPackageAppX view.
     */
    private PackageApp() {
    }

    public static IPackageAppX create() {
        return new PackageApp();
    }

    /**
     * Each member reads protocolCallback at call time instead of capturing it. With no callback
     * set, boolean members answer false, string members answer "", numeric members answer 0, list
     * members answer null, and void members do nothing.
     */
    private IGameProtocolInterface createProtocolInterface() {
        return new IGameProtocolInterface() {
            // The host member each method reaches is the one in its body, not the one its name
            // suggests. For example, isMember returns isPrivacyAccepted, login(String) calls
            // clearGameCache, and logout calls refreshLogin.
            @Override
            public boolean isReady() {
                return protocolCallback != null && protocolCallback.isProtocolAgreed();
            }

            @Override
            public boolean isGameAuthorized(String gameId) {
                return protocolCallback != null && protocolCallback.getProtocolAgreed(gameId);
            }

            @Override
            public boolean isSubscribed() {
                return protocolCallback != null && protocolCallback.isProtocolShown();
            }

            @Override
            public boolean isMember() {
                return protocolCallback != null && protocolCallback.isPrivacyAccepted();
            }

            @Override
            public boolean isGameRunning() {
                return protocolCallback != null && protocolCallback.isAgeVerified();
            }

            @Override
            public String getUserId() {
                return protocolCallback != null ? protocolCallback.getToken() : "";
            }

            @Override
            public String getProductId() {
                return protocolCallback != null ? protocolCallback.getProductId() : "";
            }

            @Override
            public boolean isRealNameVerified() {
                return protocolCallback != null && protocolCallback.isRealNameVerified();
            }

            @Override
            public void reportUserInfo(String gameId, String gamePrice, String orderId, String purchaseToken) {
                if (protocolCallback != null) {
                    protocolCallback.reportPurchase(gameId, gamePrice, orderId, purchaseToken);
                }
            }


            @Override
            public boolean isLogin() {
                return protocolCallback != null && protocolCallback.isLogin();
            }

            @Override
            public void logout() {
                if (protocolCallback != null) {
                    protocolCallback.refreshLogin();
                }
            }

            @Override
            public List queryGameList(String s, String s1) {
                if (protocolCallback != null) {
                    return protocolCallback.getPurchaseRecords(s, s1);
                }
                return null;
            }

            @Override
            public void login(String message) {
                if (protocolCallback != null) {
                    protocolCallback.clearGameCache(message);
                }
            }

            @Override
            public long getSessionTime() {
                // Answers 0 with no host callback, the same value a host could report, so a
                // missing host looks like a zero time.
                return protocolCallback != null ? protocolCallback.getLastSyncTime() : 0;
            }

            @Override
            public void refresh() {
                if (protocolCallback != null) {
                    protocolCallback.clearSession();
                }
            }

            @Override
            public void onGameEvent(String gameId, String eventJson) {
                if (protocolCallback != null) {
                    protocolCallback.saveUserSetting(gameId, eventJson);
                }
            }

            @Override
            public void onPageChanged(String gameId, String pageJson) {
                if (protocolCallback != null) {
                    protocolCallback.updateGameState(gameId, pageJson);
                }
            }

            @Override
            public boolean tryOpenMemberCenter(String jsonParams, String iconUrl, String productId) {
                return protocolCallback != null && protocolCallback.checkGameLimit(jsonParams, iconUrl, productId);
            }

            @Override
            public boolean isInterstitialReady() {
                return protocolCallback != null && protocolCallback.isInterstitialReady();
            }

            @Override
            public void preloadAd() {
                if (protocolCallback != null) {
                    protocolCallback.preloadAd();
                }
            }

            @Override
            public void showBanner() {
                if (protocolCallback != null) {
                    protocolCallback.showBanner();
                }
            }

            @Override
            public void showInterstitial(String gamePkg, String topActivityClassName) {
                if (protocolCallback != null) {
                    protocolCallback.showInterstitial(gamePkg, topActivityClassName);
                }
            }

            @Override
            public void removeBannerAd() {
                if (protocolCallback != null) {
                    protocolCallback.removeBannerAd();
                }
            }

            @Override
            public List queryBusinessList(String serviceType, String paramType) {
                if (protocolCallback != null) {
                    return protocolCallback.queryBusinessList(serviceType, paramType);
                }
                return null;
            }

            @Override
            public boolean isBusinessReady() {
                return protocolCallback != null && protocolCallback.isBusinessReady();
            }

            @Override
            public boolean isBusinessEnabled() {
                return protocolCallback != null && protocolCallback.isBusinessEnabled();
            }

            @Override
            public void refreshBusiness(String processName, String activityName, String gameIdent, String gameId) {
                if (protocolCallback != null) {
                    protocolCallback.refreshBusiness(processName, activityName, gameIdent, gameId);
                }
            }

            @Override
            public long getPackTime() {
                return protocolCallback != null ? protocolCallback.getPackTime() : 0;
            }

            @Override
            public boolean isStorageAvailable() {
                return protocolCallback != null && protocolCallback.isStorageAvailable();
            }

            @Override
            public boolean getCapacityStatus() {
                return protocolCallback != null && protocolCallback.getCapacityStatus();
            }

            @Override
            public void costRewardRights(String gameIdent) {
                if (protocolCallback != null) {
                    protocolCallback.costRewardRights(gameIdent);
                }
            }
        };
    }

    /**
     * Throws IllegalArgumentException before touching the engine if protocolCallback is unset.
     * Otherwise it initializes the engine with a new protocol interface, sets the UI options, and
     * registers a bridge for each stored callback. Nothing guards against a second call, which
     * repeats the whole setup with the current fields.
     */
    private void initEngine(boolean isDebug) {
        if (protocolCallback == null) {
            throw new IllegalArgumentException("GameProtocolInterface未初始化！");
        }
        // Engine-type keys 0, 1 and 2 are bound to initializers. Keys 1 and 2 share the same Unity
        // initializer instance.
        BBGameEngine.getInstance()
                .init(isDebug, createProtocolInterface())
                .registerGameEngineInit(0, Cocos2dxEngineInit.INSTANCE)
                .registerGameEngineInit(1, UnityEngineInit.INSTANCE)
                .registerGameEngineInit(2, UnityEngineInit.INSTANCE);

        // The loading screen gets exactly one slogan, the common anti-addiction description
        // string.
        GameEngineUiOptions options = new GameEngineUiOptions()
                .setLoadingSlogans(new String[]{StringUtils.getString(R.string.common_anti_addiction_desc)});
        BBGameEngine.getInstance().setUiOption(options);
        // The anti-addiction bridge is installed only when the host's anti-addiction module exists
        // and is monitoring at this moment. Monitoring that starts later does not register it.
        if (BbLiteApp.Assists.getAntiAddiction() != null && BbLiteApp.Assists.getAntiAddiction().isMonitoring()) {
            registerAntiAddictionListener(BbLiteApp.Assists.getAntiAddiction().getMonitorTimeCallback());
        }

        if (businessService != null) {
            registerBusinessService2(businessService);
        }
        // The trial timer and the reward-rights dialogs of the game screens ask the host through these bridges.
        if (tryPlayService != null) {
            // Each bridge gets its host service before registration because the bridges call that
            // service without null checks.
            PackageApp$13 tryPlayBridge = new PackageApp$13();
            tryPlayBridge.tryPlayService = tryPlayService;
            BBGameEngine.getInstance().registerTryPlayService(tryPlayBridge);
        }
        if (gameRewardAdService != null) {
            PackageApp$14 rewardAdBridge = new PackageApp$14();
            rewardAdBridge.rewardAdService = gameRewardAdService;
            BBGameEngine.getInstance().registerGameRewardAdService(rewardAdBridge);
        }
        if (feedbackCallback != null) {
            registerFeedbackListener2(feedbackCallback);
        }
        if (antiAddictionSettingCallback != null) {
            registerAntiAddictionSettingListener2(antiAddictionSettingCallback);
        }

        if (collectionCallback != null) {
            registerCollectionListener(collectionCallback);
        }

        if (forbiddenCallback != null) {
            registerForbiddenListener2(forbiddenCallback);
        }

        if (muteCallback != null) {
            registerSoundForbiddenListener2(muteCallback);
        }

        // Registered unconditionally; registerGameLifeCycleListener itself decides from
        // overseaCallback whether events are forwarded.
        registerGameLifeCycleListener();

        if (backBtnClickListener != null) {
            registerBackBtnListener(backBtnClickListener);
        }

        if (reportAnalyticsListener != null) {
            registerReporterAnalysisListener(reportAnalyticsListener);
        }

        if (gameSwitchListener != null) {
            registerGameSwitchListener(gameSwitchListener);
        }

        if (serviceGameInfoListener != null) {
            registerUpdatePackInfoListener(serviceGameInfoListener);
        }

        if (localeConfiguration != null) {
            registerLocaleConfiguration(localeConfiguration);
        }

        if (requestEventListener != null) {
            registerRequestEventListener(requestEventListener);
        }

        // The engine's oversea flag is set only when an oversea callback exists, using its
        // isOverseaAllowed answer at this moment.
        if (overseaCallback != null) {
            BBGameEngine.getInstance().setIsOverseaApp(isOversea());
        }


        //广告初始化
        IPackageAd adModule = BbLiteApp.Assists.getPackageAd();
        // Ads start loading after every engine registration, and this step is skipped when the
        // host has no ad module.
        if (adModule != null) {
            adModule.loadAd();
        }

    }

    /**
     * Decides whether a game needs no login. Null price info counts as free. priceType 1 is free
     * at any price. Types 0, 2 and 3 are free only when price is 0 or less. Any other type is
     * never free. Examples: type 2 with price 0 is free, type 0 with price 6 is not, and type 5
     * with price 0 is not.
     */
    private boolean isFreePrice(ServiceGameInfoBean.PriceInfo info) {
        if (info == null) return true;
        return info.priceType == 1 ||
                ((info.priceType == 0 || info.priceType == 2 || info.priceType == 3) && info.price <= 0);
    }

    /**
     * Only priceType 1 is a trial. Null info is not a trial here, while isFreePrice treats null as
     * free.
     */
    private boolean isTrialPrice(ServiceGameInfoBean.PriceInfo info) {
        return info != null && info.priceType == 1;
    }


    /**
     * Reads the oversea flag once, at registration. It is true when there is no overseaCallback
     * and otherwise comes from shouldShowOverseaTip. While the flag is false every life-cycle
     * event is dropped, and later changes to the callback are never seen.
     */
    private void registerGameLifeCycleListener() {
        boolean isOverseaApp = true;
        if (overseaCallback != null) {
            isOverseaApp = overseaCallback.shouldShowOverseaTip();
        }
        // Prefers the application context and falls back to Utils.getApp itself when that returns
        // null. Pause and resume pass this context to the analytics helper.
        Context context = Utils.getApp();
        if (context.getApplicationContext() != null) {
            context = context.getApplicationContext();
        }
        // Copied into effectively final locals so the anonymous listener can capture them.
        Context finalContext = context;
        boolean finalIsOverseaApp = isOverseaApp;
        BBGameEngine.getInstance().setGameLifeCycleListener(
                new IGameLifeCycleListener() {
                    @Override
                    public void onCreate() {
                        if (!finalIsOverseaApp) {
                            return;
                        }
                        AiolosAssistHelper.onCreate();
                        L.d("PackageApp", "IGameLifeCycleListener onCreate");
                    }

                    @Override
                    public void onStart(String gameId) {
                        if (!finalIsOverseaApp) {
                            return;
                        }
                        AiolosAssistHelper.onStart(gameId);
                        L.d("PackageApp", "IGameLifeCycleListener onStart: " + gameId);
                    }

                    @Override
                    public void onStop(String gameId) {
                        if (!finalIsOverseaApp) {
                            return;
                        }
                        AiolosAssistHelper.onStop(gameId);
                        L.d("PackageApp", "IGameLifeCycleListener onStop: " + gameId);
                    }

                    @Override
                    public void onPause() {
                        if (!finalIsOverseaApp) {
                            return;
                        }
                        AiolosAssistHelper.onPause(finalContext);
                        // Pause and resume also notify IpcHelper, while create, start and stop
                        // reach only the analytics helper.
                        IpcHelper.onPauseToUmeng();
                        L.d("PackageApp", "IGameLifeCycleListener onPause");
                    }

                    @Override
                    public void onResume() {
                        if (!finalIsOverseaApp) {
                            return;
                        }
                        AiolosAssistHelper.onResume(finalContext);
                        IpcHelper.onResumeToUmeng();
                        L.d("PackageApp", "IGameLifeCycleListener onResume");
                    }
                }
        );
    }

    /**
     * A null argument registers nothing. Otherwise each context the engine asks to wrap is
     * replaced by the host's localized context.
     */
    private void registerLocaleConfiguration(OnLocaleConfiguration localeConfiguration) {
        if (localeConfiguration == null) {
            return;
        }

        BBGameEngine.getInstance().registerLocalConfiguration(
                new ILocaleConfiguration() {
                    @Override
                    public Context wrapContext(Context context) {
                        return localeConfiguration.localizeContext(context);
                    }
                }
        );
    }


    //从子包主动接收游戏内一些事件的监控
    private void registerBusinessService2(OnPackageGameBusinessService businessService) {
        // Forwards engine business events, parent permission checks and patch lookups to the host
        // service. initEngine passes only a non-null service, so the inner null checks matter only
        // for other callers.
        BBGameEngine.getInstance().registerBusinessService(new IBusinessService() {
            @Override
            public void handleBusinessEvent(String eventType, int gameType) {
                if (businessService != null) {
                    businessService.onGameStatusChanged(eventType, gameType);
                }
            }

            @Override
            public void checkParentPermission(Activity activity, int parentActionType, String businessType, IParentCheckResult result) {
                if (businessService != null) {
                    // Wraps the engine's result object in the host's result type, so the host's
                    // success or failure reaches the engine as the same outcome.
                    OnGameParentCheckResult onResult = new OnGameParentCheckResult() {
                        @Override
                        public void onCheckSuccess() {
                            result.onCheckSuccess();
                        }

                        @Override
                        public void onCheckFailed() {
                            result.onCheckFailed();
                        }

                    };
                    businessService.checkParentPermission(activity, parentActionType, businessType, onResult);
                }
            }

            // Copies the patch type, hash and download URL into a new engine bean. It returns null
            // when there is no service or the host has no patch info.
            @Override
            public GamePatchFileInfoBean getPatchFileInfo() {
                if (businessService != null) {
                    PatchFileInfoBeanWrapper bean = businessService.getPatchFileInfo();
                    if (bean != null) {
                        GamePatchFileInfoBean patchFileInfoBean = new GamePatchFileInfoBean();
                        patchFileInfoBean.setPatchType(bean.getPatchType());
                        patchFileInfoBean.setPatchHash(bean.getPatchHash());
                        patchFileInfoBean.setDownloadUrl(bean.getDownloadUrl());
                        return patchFileInfoBean;
                    }
                }
                return null;
            }
        });
    }


    /**
     * 向当前已注册的进程发送消息
     *
     * @param msgWhat 消息
     */
    private void sendMessageToProcesses(int msgWhat) {
        // Each messenger gets its own freshly obtained Message, so no Message object is sent
        // twice. A RemoteException from one process is printed, and the loop goes on to the
        // remaining messengers.
        for (Messenger messenger : (Collection<Messenger>) GameEngineProcessInfoManager.getInstance().getMessengers().values()) {
            if (messenger != null) {
                Message msg = Message.obtain(null, msgWhat);
                try {
                    messenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 回退按钮监听
     *
     * @param listener 回调
     */
    private void registerBackBtnListener(OnBackBtnClickListener listener) {
        // A null listener registers nothing. Otherwise each back press reaches the host's
        // onBackClick with the game's activity and id.
        if (listener == null) {
            return;
        }
        BBGameEngine.getInstance().registerBackBtnListener(new IBackBtnClickListener() {
            @Override
            public void onBackBtnClick(Activity context, String gameId) {
                listener.onBackClick(context, gameId);
            }
        });
    }

    private void registerGameSwitchListener(OnGameSwitchListener listener) {
        if (listener == null) {
            return;
        }
        // Engine switch checks go to the host: canSwitch to canSwitch and isSwitchReady to
        // isSwitchEnabled. switchDynamicHost passes the attach parameter through and returns the
        // host's answer.
        BBGameEngine.getInstance().registerGameSwitchListener(new IGameSwitchListener() {
            @Override
            public boolean canSwitch(String gameId) {
                return listener.canSwitch(gameId);
            }

            @Override
            public boolean isSwitchReady() {
                return listener.isSwitchEnabled();
            }

            @Override
            public String switchDynamicHost(String attachParam) {
                return listener.switchDynamicHost(attachParam);
            }
        });
    }

    private void registerRequestEventListener(OnRequestEventListener listener) {
        if (listener == null) {
            return;
        }
        // Request events map to host callbacks in order: onEvent to onRequestFailed, onGroupEvent
        // to onRequestStarted, and onEventDuration to onRequestFinished. All arguments pass
        // through unchanged.
        BBGameEngine.getInstance().registerRequestEventListener(new IRequestEventListener() {
            @Override
            public void onEvent(int gameType, String subpackageId, String gameId, String logId, String eventId) {
                listener.onRequestFailed(gameType, subpackageId, gameId, logId, eventId);
            }

            @Override
            public void onGroupEvent(int gameType, String subpackageId, String logId) {
                listener.onRequestStarted(gameType, subpackageId, logId);
            }

            @Override
            public void onEventDuration(int gameType, String subpackageId, String logId, long json) {
                listener.onRequestFinished(gameType, subpackageId, logId, json);
            }
        });
    }

    /**
     * A null listener registers nothing. Otherwise each game info the engine reports is handed to
     * the host together with its game id.
     */
    private void registerUpdatePackInfoListener(OnServiceGameInfoListener serviceGameInfoListener) {
        if (serviceGameInfoListener == null) {
            return;
        }
        BBGameEngine.getInstance().registerPackageInfoListener(new IServiceGameInfoListener() {
            @Override
            public void onServiceGameInfo(String gameId, com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean gameInfoBean) {
                serviceGameInfoListener.onGameInfoReceived(gameId, gameInfoBean);
            }
        });
    }

    @Override
    public IPackageApp setAppType(int appType) {
        // Passes appType to the engine's static setProcessCount and changes no field of this
        // object.
        GameEngineProcessInfoManager.setProcessCount(appType);
        return this;
    }

    /**
     * This setter and setGameRewardAdService only store the service. initEngine later wraps it in
     * a PackageApp$13 or PackageApp$14 bridge, so it must be set before init to take effect.
     */
    @Override
    public IPackageAppX setTryPlayService(ITryPlayService service) {
        tryPlayService = service;
        return this;
    }

    @Override
    public IPackageAppX setGameRewardAdService(IGameRewardAdService service) {
        gameRewardAdService = service;
        return this;
    }

    /**
     * Like the other setters, this one only stores the callback and returns this for chaining;
     * registration happens during init.
     */
    @Override
    public IPackageAppX setRequestEventListener(OnRequestEventListener listener) {
        requestEventListener = listener;
        return this;
    }

    @Override
    public IPackageApp setAnalyticsListener(OnReportAnalyticsListener listener) {
        reportAnalyticsListener = listener;
        return this;
    }

    @Override
    public IPackageApp setBackBtnListener(OnBackBtnClickListener listener) {
        backBtnClickListener = listener;
        return this;
    }

    @Override
    public IPackageApp setGameSwitchListener(OnGameSwitchListener listener) {
        gameSwitchListener = listener;
        return this;
    }

    /**
     * Converts a server game info bean into a host LiteAppBean of type 3. The package id fills
     * both the origin and business ids, and the title fills both names. Price info is copied field
     * by field only when present. Login is required unless the price is free, and free-limit is
     * set only for priceType 1. Example: priceType 0 with price 12 gives loginRequired true and
     * freeLimit false. Null input gives null.
     */
    public LiteAppBean toLiteAppBean(ServiceGameInfoBean gameInfoBean) {
        if (gameInfoBean == null) return null;
        LiteAppBean bean = new LiteAppBean();
        bean.setType(3);
        bean.setOriginAppId(gameInfoBean.packageID);
        bean.setBusinessAppId(gameInfoBean.packageID);
        bean.setPackageIdent(gameInfoBean.packageIdent);
        bean.setOriginAppName(gameInfoBean.packageTitle);
        bean.setBusinessAppName(gameInfoBean.packageTitle);
        bean.setDescription(gameInfoBean.packageDesc);
        bean.setLiteAppIcon(gameInfoBean.verticalDefaultUrl);
        bean.setLoadingBgUrl(gameInfoBean.horizontalDefaultUrl);
        bean.setLoadingSlogan(gameInfoBean.loadingSlogan);
        bean.setLang(gameInfoBean.lang);
        bean.setExtras(gameInfoBean.clientTag);
        bean.setPackageScene(gameInfoBean.packageScence);
        if (gameInfoBean.priceInfo != null) {
            LiteAppBean.PriceInfo info = new LiteAppBean.PriceInfo();
            info.beginTime = gameInfoBean.priceInfo.beginTime;
            info.endTime = gameInfoBean.priceInfo.endTime;
            info.priceType = gameInfoBean.priceInfo.priceType;
            info.price = gameInfoBean.priceInfo.price;
            info.priceID = gameInfoBean.priceInfo.priceID;
            bean.setPriceInfo(info);
        }
        bean.setLoginRequired(!isFreePrice(gameInfoBean.priceInfo));
        bean.setFreeLimit(isTrialPrice(gameInfoBean.priceInfo));
        return bean;
    }

    @Override
    public String getServiceName() {
        return "PackageApp";
    }

    @Override
    public IPackageApp setAppId(String appId) {
        BBGameEngine.getInstance().setAgeGroup(appId);
        return this;
    }

    @Override
    public void closeApp(String originAppId) {
        // originAppId is ignored: message code 1103 goes to every registered game process, not
        // only the one for this app.
        sendMessageToProcesses(1103);
    }

    @Override
    public IPackageApp setForbiddenCallback(OnForbiddenCallback originAppCallback) {
        this.forbiddenCallback = originAppCallback;
        return this;
    }

    @Override
    public void openApp(LiteAppBean liteAppBean, OnOpenCallback originAppCallback) {
        // Rebuilds the engine bean from the host bean, the reverse of toLiteAppBean with the vip
        // and free-limit flags added. liteAppBean must be non-null.
        ServiceGameInfoBean serviceGameInfoBean = new ServiceGameInfoBean();
        serviceGameInfoBean.packageID = liteAppBean.getOriginAppId();
        serviceGameInfoBean.packageIdent = liteAppBean.getPackageIdent();
        serviceGameInfoBean.packageTitle = liteAppBean.getOriginAppName();
        serviceGameInfoBean.packageDesc = liteAppBean.getDescription();
        serviceGameInfoBean.verticalDefaultUrl = liteAppBean.getLiteAppIcon();
        serviceGameInfoBean.horizontalDefaultUrl = liteAppBean.getLoadingBgUrl();
        serviceGameInfoBean.loadingSlogan = liteAppBean.getLoadingSlogan();
        serviceGameInfoBean.lang = liteAppBean.getLang();
        serviceGameInfoBean.packageScence = liteAppBean.getPackageScene();
        serviceGameInfoBean.isVip = liteAppBean.isVip();
        serviceGameInfoBean.isFreeLimit = liteAppBean.isFreeLimit();
        serviceGameInfoBean.clientTag = liteAppBean.getExtras();
        // The host callback is held through a SoftReference, so the pending open does not keep it
        // reachable. Once it has been collected, open events are dropped silently.
        SoftReference<OnOpenCallback> callbackSoftReference = new SoftReference<>(originAppCallback);
        GameOpenHelper.openPackageGame(serviceGameInfoBean, liteAppBean.getParams(), liteAppBean.isLoginRequired(), new IOpenListener() {
            @Override
            public void onOpenStart() {
                if (callbackSoftReference == null || callbackSoftReference.get() == null) {
                    return;
                }
                // The start of an open is reported as status 3.
                callbackSoftReference.get().onOpenStatus(3);
            }

            @Override
            public void onOpenFinished(boolean isSuccess, GameListenerParams params, String message) {
                if (callbackSoftReference == null || callbackSoftReference.get() == null) {
                    return;
                }
                // OnOpenCallback's two-argument onOpenFailed is what the host reads as the open
                // succeeding and its three-argument onOpenSuccess as the open failing (BbLiteApp
                // reports a missing service through it the same way).
                if (isSuccess) {
                    callbackSoftReference.get().onOpenFailed(3, message);
                } else {
                    // A result that needs an update or download goes to onOpenProgress with the
                    // engine params. Any other failure message reaches the host with the fixed
                    // label "Unknown".
                    if ("error_must_update_or_download".equals(message)) {
                        callbackSoftReference.get().onOpenProgress(3, params);
                    } else {
                        callbackSoftReference.get().onOpenSuccess(3, "Unknown", message);
                    }
                }
            }
        });
    }

    /**
     * Unlike most register methods this one has no null guard: a null callback still registers a
     * listener that does nothing. The app name is the package title, or "" when the bean or its
     * title is missing.
     */
    public void registerAntiAddictionSettingListener2(OnAntiAddictionSettingCallback originAppCallback) {
        //防沉迷设置回调
        BBGameEngine.getInstance().registerAntiAddictionSettingListener(new IAntiAddictionSettingListener() {
            @Override
            public void onAntiAddictionSetting(com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean gameInfoBean, String eventType) {
                String appName = "";
                if (originAppCallback != null) {
                    if (gameInfoBean != null) {
                        appName = !TextUtils.isEmpty(gameInfoBean.packageTitle) ? gameInfoBean.packageTitle : "";
                    }
                    originAppCallback.onSettingChanged(appName, eventType);
                }
            }
        });
    }

    /**
     * A null bridge registers nothing. isCollectionEnabled answers with canCollect,
     * onCollectionShow calls onCollectStart, and onCollectionChanged calls onCollectResult. A
     * clicked game is converted to the host wrapper through PackageGameBeanUtil.
     */
    public void registerCollectionListener(OnCollectionCallback bridge) {
        if (bridge == null) {
            return;
        }
        BBGameEngine.getInstance().registerCollectListener(new ICollectionListener() {
            @Override
            public boolean isCollected(String originAppId) {
                return bridge.isCollected(originAppId);
            }

            @Override
            public boolean isCollectionEnabled() {
                return bridge.canCollect();
            }

            @Override
            public void onCollectionShow() {
                bridge.onCollectStart();
            }

            @Override
            public void onCollectionChanged(String originAppId) {
                bridge.onCollectResult(originAppId);
            }

            @Override
            public void onCollectionGameClick(GameInfoBean gameInfoBean) {
                bridge.onCollectSuccess(PackageGameBeanUtil.INSTANCE.toWrapper(gameInfoBean));
            }
        });
    }

    @Override
    public IPackageApp setCollectionCallback(OnCollectionCallback originAppCallback) {
        this.collectionCallback = originAppCallback;
        return this;
    }

    /**
     * Works like the anti-addiction setting bridge: the submitted event reaches the host with the
     * package title or "", and nothing is sent when the callback is null.
     */
    public void registerFeedbackListener2(OnFeedbackCallback originAppCallback) {
        BBGameEngine.getInstance().registerFeedbackListener(new IFeedbackListener() {
            @Override
            public void onFeedbackSubmit(GameInfoBean gameInfoBean, String eventType) {
                String appName = "";
                if (originAppCallback != null) {
                    if (gameInfoBean != null) {
                        appName = !TextUtils.isEmpty(gameInfoBean.packageTitle) ? gameInfoBean.packageTitle : "";
                    }
                    originAppCallback.onFeedbackSubmit(appName, eventType);
                }
            }
        });
    }

    /**
     * Asks the host again on every call and returns false when no oversea callback is set.
     */
    public boolean isOversea() {
        if (overseaCallback != null) {
            return overseaCallback.isOverseaAllowed();
        }
        return false;
    }

    /**
     * A null callback registers nothing. The host's forbidden dialog gets a confirm callback that
     * reports success to the engine, provided the engine supplied a listener.
     */
    public void registerForbiddenListener2(OnForbiddenCallback originAppCallback) {
        if (originAppCallback == null) {
            return;
        }
        // 设置游戏的禁用监听器
        BBGameEngine.getInstance().registerForbiddenListener(new IForbiddenListener() {
            @Override
            public boolean isForbidden(String originAppId) {
                return originAppCallback.isForbidden(originAppId);
            }

            @Override
            public void showForbiddenDialog(String originAppId, IForbiddenDialogSuccessListener listener) {
                originAppCallback.showForbiddenDialog(originAppId, new com.ralbetec.android.business2.liteapp.base.callback.IForbiddenDialogSuccessListener() {
                    @Override
                    public void onConfirm() {
                        if (listener != null) {
                            listener.onForbiddenDialogSuccess();
                        }
                    }
                });
            }

            @Override
            public void onForbiddenGame(GameInfoBean gameInfoBean) {
                // A forbidden game is converted with PackageGameBeanUtil before it reaches the
                // host.
                originAppCallback.onForbiddenGame(PackageGameBeanUtil.INSTANCE.toWrapper(gameInfoBean));
            }
        });
    }

    @Override
    public IPackageApp init(boolean isDebug) {
        initEngine(isDebug);
        return this;
    }

    @Override
    public IPackageApp setFeedbackCallback(OnFeedbackCallback originAppCallback) {
        this.feedbackCallback = originAppCallback;
        return this;
    }

    @Override
    public IPackageApp setAntiAddictionCallback(OnAntiAddictionSettingCallback originAppCallback) {
        this.antiAddictionSettingCallback = originAppCallback;
        return this;
    }

    public void registerSoundForbiddenListener2(OnMuteCallback bridge) {
        if (bridge == null) {
            return;
        }
        BBGameEngine.getInstance().registerSoundForbiddenListener(new ISoundForbiddenListener() {

        });
    }

    /**
     * Must be called before init, which throws without it. It can still be replaced afterwards,
     * since the protocol interface reads this field on every call.
     */
    @Override
    public IPackageApp setProtocolCallback(OnPackageGameProtocolCallback originAppCallback) {
        this.protocolCallback = originAppCallback;
        return this;
    }

    /**
     * Read once at init for the life-cycle flag and the engine oversea flag, and again on each
     * isOversea call.
     */
    @Override
    public IPackageApp setOverseaCallback(OnOverseaCallback originAppCallback) {
        this.overseaCallback = originAppCallback;
        return this;
    }

    //配置防沉迷管理类
    public void registerAntiAddictionListener(OnMonitorTimeCallback monitorCallback) {
        // Installs one engine anti-addiction listener that records the newest parent-check request
        // in parentCheckListener and antiAddictionType before answering it.
        BBGameEngine.getInstance().setAntiAddictionListener(new IAntiAddictionListener<GameInfoBean<?>>() {
            @Override
            public void onParentCheckRequired(Context context, GameInfoBean<?> gameInfoBean, String eventType, IAntiAddictionParentCheckListener listener) {
                parentCheckListener = listener;
                antiAddictionType = eventType;
                // Without a monitor callback the check passes at once with the same event type, so
                // the engine is not left waiting for an answer.
                if (monitorCallback == null) {
                    parentCheckListener.antiAddictionCheckSuccess(eventType);
                    return;
                }
                // The host bean carries only type 3, the id and the title, and it stays null when
                // the engine gives no game info.
                LiteAppBean bean = null;
                if (gameInfoBean != null) {
                    bean = new LiteAppBean();
                    bean.setType(3);
                    bean.setOriginAppId(gameInfoBean.id);
                    bean.setOriginAppName(gameInfoBean.packageTitle);
                }
                // Each of the four known event types calls its own monitor method and hands over
                // the engine listener for the host to answer. Any other type calls nothing. A null
                // eventType makes the string switch throw NullPointerException.
                switch (eventType) {
                    case "ANTI_ADDICTION_SETTING_TYPE"://提示设置防沉迷时长
                        monitorCallback.onTimeStop(bean, eventType, listener);
                        break;
                    case "ANTI_ADDICTION_OTHER_TYPE"://防沉迷其他情况
                        monitorCallback.onTimeExpired(bean, eventType, listener);
                        break;
                    case "ANTI_ADDICTION_LEFT_TIME_TYPE"://提示防沉迷剩余时间
                        monitorCallback.onTimeStart(bean, eventType, listener);
                        break;
                    case "ANTI_ADDICTION_NIGHT_SLEEP_TYPE"://提示夜间强制休眠时间
                        monitorCallback.onTimeTick(bean, eventType, listener);
                        break;
                }
            }

            @Override
            public void onEvent(GameInfoBean<?> gameInfoBean, String packageGamePackage) {
                // Resets the host monitor for the given game, using the same minimal bean. It does
                // nothing without a monitor callback.
                if (monitorCallback == null) return;
                LiteAppBean bean = null;
                if (gameInfoBean != null) {
                    bean = new LiteAppBean();
                    bean.setType(3);
                    bean.setOriginAppId(gameInfoBean.id);
                    bean.setOriginAppName(gameInfoBean.packageTitle);
                }
                monitorCallback.onTimeReset(bean);
            }
        });
    }

    @Override
    public IPackageAppX setServiceGameInfoListener(OnServiceGameInfoListener listener) {
        serviceGameInfoListener = listener;
        return this;
    }

    @Override
    public void getPackageGameInfo(GetPackageGameInfoListener listener, int... gameIds) {
        // Null or empty ids fail at once, before onLoading is called. Otherwise onLoading runs and
        // the server request starts, and the request keeps listener until it answers. listener
        // must be non-null.
        if (gameIds == null || gameIds.length == 0) {
            listener.onFail();
            return;
        }
        List<LiteAppBean> apps = new ArrayList<>();
        listener.onLoading();
        BBPackManager.getInstance().getGameServerInfoBean(new IGameServiceGameInfoCallBack() {
            @Override
            public void onSuccess(List list) {
                // Every returned bean is converted for the host and also stored in the static
                // cache under its packageID as a string. For example, packageID 42 is stored under
                // "42", and a later fetch of the same id replaces the entry. An empty result is
                // reported as failure, the same as onError.
                if (CollectionUtils.isNotEmpty(list)) {
                    for (ServiceGameInfoBean bean : (List<ServiceGameInfoBean>) list) {
                        apps.add(toLiteAppBean(bean));
                        packageInfoCache.put(String.valueOf(bean.packageID), bean);
                    }
                    listener.onGameInfoLoaded(apps);
                } else {
                    listener.onFail();
                }
            }

            @Override
            public void onError(String msg) {
                listener.onFail();
            }
        }, gameIds);
    }

    public void registerReporterAnalysisListener(OnReportAnalyticsListener listener) {
        if (listener == null) {
            return;
        }
        // 设置上报事件回调
        BBGameEngine.getInstance().registReportAnalyticsListener(new IReportAnalyticsListener() {
            @Override
            public void onReportEvent(String eventType, Map map) {
                listener.onReportEvent(eventType, map);
            }
        });
    }


    @Override
    public IPackageApp setBusinessService(OnPackageGameBusinessService originAppCallback) {
        this.businessService = originAppCallback;
        return this;
    }

    @Override
    public IPackageApp setMuteCallback(OnMuteCallback originAppCallback) {
        this.muteCallback = originAppCallback;
        return this;
    }

    @Override
    public IPackageApp setLocaleConfiguration(OnLocaleConfiguration localeConfiguration) {
        this.localeConfiguration = localeConfiguration;
        return this;
    }

    /**
     * Sends msg to the process running gameId. An empty gameId, a null msg or no messenger for the
     * game returns without sending. Any exception from lookup or send is logged and swallowed, so
     * the caller always gets this back and never learns of a failure.
     */
    @Override
    public IPackageApp sendMessage(String gameId, Message msg) {
        if (TextUtils.isEmpty(gameId)) {
            return this;
        }
        if (msg == null) {
            return this;
        }
        try {
            Messenger messenger = GameEngineProcessInfoManager.getInstance().getMessengerByGameId(gameId);
            if (messenger == null) {
                return this;
            }
            messenger.send(msg);
        } catch (Exception e) {
            L.c("向子包游戏进程发送消息失败：" + msg);
        }
        return this;
    }

    /**
     * These package-level static accessors let other classes in the package read and replace this
     * instance's private state. getPackageInfoCache hands out the same static map, so any change
     * made through it affects every instance.
     */
    static void setParentCheckListener(PackageApp packageApp, IAntiAddictionParentCheckListener listener) {
        packageApp.parentCheckListener = listener;
    }

    static void setAntiAddictionType(PackageApp packageApp, String antiAddictionType) {
        packageApp.antiAddictionType = antiAddictionType;
    }

    static IAntiAddictionParentCheckListener getParentCheckListener(PackageApp packageApp) {
        return packageApp.parentCheckListener;
    }

    static OnPackageGameProtocolCallback getProtocolCallback(PackageApp packageApp) {
        return packageApp.protocolCallback;
    }

    static ArrayMap getPackageInfoCache() {
        return packageInfoCache;
    }
}
