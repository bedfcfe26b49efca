/*
 * Builds the service handlers for one game session, registers them on a ServiceChannel under fixed
 * string names, and forwards pause, resume and destroy calls to them. registService checks the
 * game info and channel, tears down the previous session's handlers with destroy, creates each
 * handler from callbacks held by the BBGame singleton, registers them, and then adds any extra
 * handlers. Video, voice evaluation, ad and audio handlers are created only when their inputs are
 * present. The business handler is picked in one of three ways, and in two of them a dynamic proxy
 * posts GameLoadEvent messages on the default EventBus for load and ad events.
 */
package com.ralbetec.android.game.manager;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.adapter.account.AccountService;
import com.ralbetec.android.game.adapter.account.AccountServiceFactory;
import com.ralbetec.android.game.adapter.ad.AdService;
import com.ralbetec.android.game.adapter.analysis.AnalysisService;
import com.ralbetec.android.game.adapter.audio.AudioService;
import com.ralbetec.android.game.adapter.business.BaseBusinessService;
import com.ralbetec.android.game.adapter.business.IBaseBusinessService;
import com.ralbetec.android.game.adapter.connectivity.ConnectivityService;
import com.ralbetec.android.game.adapter.device.DeviceService;
import com.ralbetec.android.game.adapter.device.DeviceServiceFactory;
import com.ralbetec.android.game.adapter.download.DownloadService;
import com.ralbetec.android.game.adapter.file.FileManagerService;
import com.ralbetec.android.game.adapter.navigation.NavigationService;
import com.ralbetec.android.game.adapter.navigation.NavigationServiceFactory;
import com.ralbetec.android.game.adapter.network.NetworkService;
import com.ralbetec.android.game.adapter.payment.PaymentService;
import com.ralbetec.android.game.adapter.persist.PersistService;
import com.ralbetec.android.game.adapter.video.VideoControlImpl;
import com.ralbetec.android.game.adapter.video.VideoService;
import com.ralbetec.android.game.adapter.voiceevaluation.IVoiceEvaluation;
import com.ralbetec.android.game.adapter.voiceevaluation.VoiceEvaluationService;
import com.ralbetec.android.game.bean.GameLoadEvent;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.extral.analysis.ProgrammAnalysisService;
import com.ralbetec.android.game.extral.business.IProgrammBusinessService;
import com.ralbetec.android.game.extral.business.ProgrammBusinessService;
import com.ralbetec.android.game.interfaces.INavOperateListener;
import com.ralbetec.android.util.DeviceUtils;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.ServiceChannel;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import defaults.BusinessServiceDefaults;

/**
 * 注册并管理小游戏通信服务
 * 自研
 */
public class ServiceManager {
    /**
     * Compared against the lower-cased Build.MANUFACTURER in check, so a value such as "VIVO" or
     * "Vivo" also matches.
     */
    private static final String MANUFACTURER_LOWER_CASE_VIVO = "vivo";
    private static final String MANUFACTURER_LOWER_CASE_OPPO = "oppo";
    private static final String TAG = "自研--ServiceManager";
    private PaymentService paymentService;   //支付服务
    private NavigationService navigationService;  //导航服务
    private AccountService mAccountService;  //账户服务
    private DeviceService mDeviceService;   //设备服务
    private VoiceEvaluationService mVoiceEvaluationService;  //外部评测服务
    private AnalysisService mAnalysisService; //统计服务
    private BaseBusinessService businessService; //业务服务
    private AudioService audioService; //音频服务
    private PersistService persistService; //持久化服务
    private VideoService videoService;  //视频服务
    private FileManagerService fileManagerService;   //文件管理服务
    private NetworkService networkService;
    private DownloadService downloadService;
    private INavOperateListener navOperateListener;
    private AdService adService;
    /**
     * Created together with videoService and passed into it; it is rebuilt on each registration
     * that meets the video conditions.
     */
    private VideoControlImpl videoControl;
    private boolean videoPlayStatus;

    public ServiceManager() {
        L.info(TAG, "初始化注册服务管理类");
    }

    /**
     * 注册服务
     */
    public void registService(Activity activity, ServiceChannel channel, ViewGroup context, View frameLayout, String destFolder, SimpleGameBean gameInfo,
                              INavOperateListener navOperateListener) {
        //游戏id不为空情况下,才允许注册服务
        if (gameInfo != null) {
            // All three guards return before destroy runs, so a rejected call leaves the
            // previously registered handlers alive. Only a non-null gameInfo with a non-empty id
            // and a non-null channel gets past them.
            if (!TextUtils.isEmpty(gameInfo.getGameId())) {
                if (channel == null) {
                    L.warn(TAG, "channel 为空");
                    return;
                }
            } else {
                L.warn(TAG, "游戏id为空");
                return;
            }
        } else {
            L.warn(TAG, "游戏id为空");
            return;
        }
        // Calls onDestroy on the handlers from any earlier registration before the fields are
        // overwritten, because the overwritten instances could no longer be reached afterward.
        destroy();
        this.navOperateListener = navOperateListener;

        //视频
        if (null != BBGame.getInstance().getServiceCallback().getVideoBusinessProcess()) {

            // Video needs both the container and the frame view. If either is missing,
            // videoService stays null, because destroy has just cleared it, and the VideoService
            // registration below is skipped.
            if (context != null && frameLayout != null) {
                videoControl = new VideoControlImpl(BBModuleManager.getContext(), context, frameLayout);
                videoService = new VideoService(videoControl, channel, BBGame.getInstance().getServiceCallback().getVideoBusinessProcess());
            } else {
                L.warn(TAG, "注册video service失败");
            }
        }

        //持久化
        persistService = new PersistService();
        // Keys this game's persisted data by its game id, so two games with different ids use
        // separate names.
        persistService.setSpName(gameInfo.getGameId());
        //导航
        navigationService = NavigationServiceFactory.newInstance(BBGame.getInstance().getServiceCallback().getNavigationServiceSend(), navOperateListener);
        //支付
        paymentService = new PaymentService(activity, gameInfo, BBGame.getInstance().getServiceCallback().getPaymentServiceSend());

        //统计
        mAnalysisService = new ProgrammAnalysisService(BBGame.getInstance().getServiceCallback().getAnalaysisService());

        //设备注册服务
        if (activity != null && frameLayout != null) {
            // The measured size is 0 x 0 if the view has not been through a measure pass yet, and
            // the device handler receives those values as they are.
            mDeviceService = DeviceServiceFactory.newInstance(activity, BBGame.getInstance().getServiceCallback().getDeviceServiceSend(), frameLayout.getMeasuredWidth(), frameLayout.getMeasuredHeight());
        } else {
            L.warn(TAG, "注册deviceservice失败");
        }

        //用户账户
        mAccountService = AccountServiceFactory.newInstance(activity, BBGame.getInstance().getServiceCallback().getAccountServiceSend());
        //外部评测单独初始化
        IVoiceEvaluation iVoiceEvaluation = BBGame.getInstance().getServiceCallback().getVoiceEvaluation();
        // Voice evaluation is optional: it is built only when the callback supplies an
        // implementation, and the channel is given to that implementation before it is wrapped.
        if (null != iVoiceEvaluation) {
            iVoiceEvaluation.setServiceChannel(channel);
            mVoiceEvaluationService = new VoiceEvaluationService(iVoiceEvaluation);
        }
        //业务
        initBusness(gameInfo);
        //文件管理
        fileManagerService = new FileManagerService();
        fileManagerService.setGameFloder(destFolder);
        //网络
        networkService = new NetworkService();
        //下载
        downloadService = new DownloadService();
        if (!TextUtils.isEmpty(gameInfo.getGameId())) {
            // The download handler gets the game folder plus a temp path derived from the game id,
            // which keeps downloads for different games apart.
            downloadService.setFloder(destFolder, BBGame.getInstance().getGameTmpPath(gameInfo.getGameId()));
        } else {
            downloadService.setFloder(destFolder, BBGame.getInstance().getGameTmpPath(null));
        }
        //广告
        if (BBGame.getInstance().getiAdService() != null) {
            adService = new AdService(BBGame.getInstance().getiAdService());
        }


        // These names are the keys the channel uses to route calls to each handler, so renaming
        // one changes the name the game side must call.
        channel.registerService("AccountService", mAccountService);
        channel.registerService("AnalysisService", mAnalysisService);
        if (videoService != null)
            channel.registerService("VideoService", videoService);
        channel.registerService("PersistService", persistService);
        channel.registerService("NavigationService", navigationService);
        channel.registerService("PaymentService", paymentService);
        channel.registerService("DeviceService", mDeviceService);
        channel.registerService("BusinessService", businessService);
        channel.registerService("FileManageService", fileManagerService);
        if (null != mVoiceEvaluationService)
            channel.registerService("EvaluationService", mVoiceEvaluationService);

        // Created on every registration and held only by the channel, never in a field, so destroy
        // does not call onDestroy on it.
        ConnectivityService connectivityService = new ConnectivityService(channel);
        channel.registerService("ConnectivityService", connectivityService);

        channel.registerService("NetworkService", networkService);

        channel.registerService("DownloadService", downloadService);
        if (null != adService) {
            channel.registerService("AdService", adService);
        }

        //按配置过滤低版本的OPPO、VIVO设备
        if (!TextUtils.isEmpty(gameInfo.getGameId()) && canRegistAudioService()) {
            audioService = new AudioService(gameInfo.getGameId(), channel);
            audioService.setDestFolder(destFolder);
            channel.registerService("AudioService", audioService);
        }

        // Extra handlers are registered last.
        registExtralServices(channel, BBGame.getInstance().getExtralServices());


    }

    /**
     * Returns true when the filter flag is off, or when the SDK level is above 22, or when the
     * maker is neither OPPO nor vivo. Example: filter on, SDK 22, maker "OPPO": the first two
     * tests fail, and check("oppo") is true, so the method returns false and no audio service is
     * registered.
     */
    private boolean canRegistAudioService() {
        return !BBGame.getInstance().isFilterCloseAudioService() ||
                //安卓版本大于5.1（22）
                DeviceUtils.getSDKVersionCode() > 22 || (!check(MANUFACTURER_LOWER_CASE_OPPO) && !check(MANUFACTURER_LOWER_CASE_VIVO));
    }

    private boolean check(String brand) {
        String manufacturer = Build.MANUFACTURER;
        // An empty or null manufacturer yields false, so devices that report no maker are never
        // filtered out.
        return !TextUtils.isEmpty(manufacturer) && TextUtils.equals(manufacturer.toLowerCase(), brand);
    }

    private void initBusness(final SimpleGameBean gameBean) {
        // Three cases. An external business object from BBGame wins. Otherwise a supplied
        // IBaseBusinessService callback is wrapped in a proxy. Otherwise the built-in anonymous
        // implementation below is used.
        if (BBGame.getInstance().getBusiness() == null) {//外部没有自定义扩展
            IBaseBusinessService iBaseBusinessService = BBGame.getInstance().getServiceCallback().getIBaseBusinessService();
            if (null == iBaseBusinessService) {
                // The built-in implementation only posts GameLoadEvent messages: code 1 with the
                // load time, code 2 with the error text, and codes 3 and 4 for ad visibility true
                // and false.
                businessService = new ProgrammBusinessService(new IProgrammBusinessService() {

                    @Override
                    public void gameLoaded(long loadTime) {
                        L.info("businessServices", "default  gameLoaded");
                        EventBus.getDefault().post(new GameLoadEvent(1, loadTime));
                    }

                    @Override
                    public void gameLoadFailed(String errorInfo) {
                        L.info("businessServices", "default  gameLoadFailed");
                        EventBus.getDefault().post(new GameLoadEvent(2, errorInfo));
                    }

                    @Override
                    public SimpleGameBean getMiniAppInfo() {
                        // Each call writes the host-purchase flag into the shared gameBean before
                        // returning the same object, so callers see that mutation.
                        if (BBGame.getInstance().isDebug()) {
                            L.info(TAG, "getMiniAppInfo " + GsonUtils.toJson(gameBean));
                        }
                        if (null != gameBean)
                            gameBean.setSupportHostPurchasePage(isSupportHostPurchasePage());
                        return gameBean;
                    }

                    @Override
                    public boolean isSupportHostPurchasePage() {
                                return BusinessServiceDefaults.isSupportHostPurchasePage(this);
                    }

                    @Override
                    public void setAdVisibility(boolean visibility) {
                        if (visibility)
                            EventBus.getDefault().post(new GameLoadEvent(3));
                        else
                            EventBus.getDefault().post(new GameLoadEvent(4));
                    }

                    ;
                });
                L.info(TAG, "无回调");
            } else {
                // The proxy posts the same events as the built-in implementation and forwards to
                // the callback. getMiniAppInfo and setAdVisibility are the exceptions: they are
                // answered by the proxy.
                businessService = new ProgrammBusinessService(getBusinessProxy(iBaseBusinessService, gameBean));
                L.info(TAG, "回调ServiceCallback");
            }
        } else {
            businessService = BBGame.getInstance().getBusiness();
            // The external object keeps its own instance, but its super service is swapped for a
            // proxy around whatever super service it currently holds.
            businessService.setSuperBusinessService(getBusinessProxy(businessService.getSuperBusinessService(), gameBean));
            L.info(TAG, "使用外部扩展服务,不回调ServiceCallback");
        }

    }

    private IBaseBusinessService getBusinessProxy(IBaseBusinessService o, SimpleGameBean gameBean) {
        // The proxy implements only the interfaces that o's own class declares directly. If that
        // class does not list IBaseBusinessService or a subinterface of it, the cast throws
        // ClassCastException. A null o throws NullPointerException.
        return (IBaseBusinessService) Proxy.newProxyInstance(getClass().getClassLoader(), o.getClass().getInterfaces(), new BusinessServiceInvocationHandler(o, gameBean));

    }

    private class BusinessServiceInvocationHandler implements InvocationHandler {
        /**
         * The delegate that most intercepted calls are forwarded to.
         */
        private Object defaultObject;
        /**
         * The bean returned as-is for getMiniAppInfo, without calling the delegate or setting the
         * purchase-page flag.
         */
        private SimpleGameBean gameBean;

        public BusinessServiceInvocationHandler(Object o, SimpleGameBean gameBean) {
            this.defaultObject = o;
            this.gameBean = gameBean;
        }


        @Override
        public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
            // Dispatch goes by method name only, so any overloads sharing a name get the same
            // handling. A primitive long argument arrives boxed as Long, which is why the
            // instanceof test matches. The event is posted before the delegate runs, the
            // delegate's return value is discarded, and null is returned.
            if ("gameLoaded".equals(method.getName())) {
                L.info("businessServices proxy", "default  gameLoaded");
                if (null != args && args.length > 0 && args[0] instanceof Long) {
                    EventBus.getDefault().post(new GameLoadEvent(1, ((Long) args[0]).longValue()));
                }
                method.invoke(defaultObject, args);
            } else if ("gameLoadFailed".equals(method.getName())) {
                L.info("businessServices", "default  gameLoadFailed");
                // Unlike gameLoaded, a failure event is posted even when the argument is missing
                // or not a String, carrying a null message.
                if (null != args && args.length > 0 && args[0] instanceof String) {
                    EventBus.getDefault().post(new GameLoadEvent(2, (String) args[0]));
                } else {
                    EventBus.getDefault().post(new GameLoadEvent(2, null));
                }
                method.invoke(defaultObject, args);
            } else if ("getMiniAppInfo".equals(method.getName())) {
                return gameBean;
            } else if ("setAdVisibility".equals(method.getName())) {
                // Ad visibility is turned into event 3 or 4 and never reaches the delegate. A
                // missing or non-Boolean argument posts nothing.
                if (null != args && args.length > 0 && args[0] instanceof Boolean) {
                    boolean visibility = (boolean) args[0];
                    if (visibility) {
                        EventBus.getDefault().post(new GameLoadEvent(3));
                    } else {
                        EventBus.getDefault().post(new GameLoadEvent(4));
                    }
                }
            } else {
                // Every other method goes straight to the delegate, and its result is returned. An
                // exception thrown by the delegate reaches the caller wrapped by reflection, as an
                // InvocationTargetException.
                return method.invoke(defaultObject, args);
            }
            return null;
        }


    }

    /**
     * 注册扩展服务
     */
    private void registExtralServices(ServiceChannel channel, Hashtable<String, MethodCallHandler> extralServices) {
        // A null or empty map registers nothing. Entries with an empty key or a null handler are
        // skipped, and a null channel skips every entry.
        if (extralServices == null || extralServices.isEmpty())
            return;
        for (Map.Entry<String, MethodCallHandler> methodCallHandlerEntry : extralServices.entrySet()) {
            if (methodCallHandlerEntry != null && !TextUtils.isEmpty(methodCallHandlerEntry.getKey()) && methodCallHandlerEntry.getValue() != null && channel != null) {
                channel.registerService(methodCallHandlerEntry.getKey(), methodCallHandlerEntry.getValue());
            }
        }
    }

    /**
     * 处理生命周期
     */
    public void pause() {
        // Only video and audio react to pause. Either field is null when it was not built or after
        // destroy.
        if (videoService != null) {
            videoService.onPause();
        }

        if (audioService != null) {
            audioService.onPause();
        }
    }


    /**
     * Null-safe, so destroy can pass handlers that were never created in this session.
     */
    private void destroyService(MethodCallHandler methodCallHandler) {
        if (methodCallHandler != null) {
            methodCallHandler.onDestroy();
        }
    }

    public void destroy() {
        // Only the three conditionally built handlers are nulled. registService and pause/resume
        // test these for null, so clearing them stops a stale instance from being registered or
        // resumed again. The remaining fields keep their references until the next registService
        // overwrites them.
        destroyService(videoService);
        videoService = null;
        destroyService(audioService);
        audioService = null;
        destroyService(mVoiceEvaluationService);
        mVoiceEvaluationService = null;
        destroyService(persistService);
        destroyService(navigationService);
        destroyService(paymentService);
        destroyService(networkService);
        destroyService(mDeviceService);
        destroyService(mAnalysisService);
        destroyService(mAccountService);
        destroyService(businessService);
        destroyService(fileManagerService);
        destroyService(downloadService);
        destroyService(adService);
    }

    /**
     * Resumes media first. Then it tells the payment and account handlers that their flows have
     * ended, on every resume whether or not a purchase or login was in progress.
     */
    public void resume() {
        if (null != videoService) {
            videoService.onResume();
        }
        if (audioService != null) {
            audioService.onResume();
        }


        if (paymentService != null) {
            paymentService.purchaseProcessEnd();
        }
        if (null != mAccountService) {
            mAccountService.loginPageProcessEnd();
        }
    }

    /**
     * Null until a registService call passes the guards.
     */
    public PaymentService getPaymentService() {
        return paymentService;
    }


}
