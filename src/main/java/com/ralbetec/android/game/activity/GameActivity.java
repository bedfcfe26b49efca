package com.ralbetec.android.game.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralbetec.android.antiaddiction.IAntiAddictionListener;
import com.ralbetec.android.antiaddiction.IAntiAddictionParentCheckListener;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.adapter.ad.IAdService;
import com.ralbetec.android.game.bean.GameLoadEvent;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.interfaces.IOpenListener;
import com.ralbetec.android.game.interfaces.IUpdateListener;
import com.ralbetec.android.game.manager.ServiceManager;
import com.ralbetec.android.game.muiltprocess.ipc.MessengerService;
import com.ralbetec.android.service.R;
import com.ralbetec.jalnoren.jianmu.JianMuRuntime;
import com.ralbetec.jalnoren.jianmu.webview.IWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The mini-program screen BBGameImpl.startGame opens in a mini-program process: when asked, the
 * package is first checked and brought up to date by the engine's open strategy; then the
 * mini-program's web view on the jianmu runtime, its host services (ServiceManager) registered on
 * the runtime's channel, and its package folder's index.html loaded. The screen registers with the main
 * process's MessengerService and closes when that service tells it its slot was taken (1214) or
 * the host closes the mini-programs (1103). While shown it has the main process count its play time
 * (5100, paused by 5101); a play-time check the main process asks for (1101) goes to the host's
 * anti-addiction listener, and a failed check ends the mini-program. The ad service the mini-program
 * process set on BBGame (OwnLiteAd) gets the screen's banner container (ad_view_container, where the
 * page's AdService.createBanner places banners) and splash container (loading_ad_layout): its splash
 * ad shows while the mini-program loads and goes when the page reports it loaded or failed
 * (GameLoadEvent 1/2); its ads pause, resume and are released with the screen.
 */
public class GameActivity extends BaseGameActivity {
    private static final String TAG = "自研--GameActivity";

    private FrameLayout container;
    private JianMuRuntime runtime;
    private IWebView webView;
    private ServiceManager serviceManager;
    private Messenger serviceMessenger;
    private boolean bound;
    private boolean isResumed;
    private IAdService adService;

    private final Messenger replyMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1214 || msg.what == 1103) {
                finish();
            } else if (msg.what == 1101) {
                checkAntiAddiction(msg.getData().getString("anti_addiction_type", "ANTI_ADDICTION_OTHER_TYPE"));
            }
        }
    });

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceMessenger = new Messenger(service);
            sendServiceMessage(5001, replyMessenger);
            if (isResumed) {
                sendServiceMessage(5100, null);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceMessenger = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimpleGameBean gameBean = getGameBean();
        if (gameBean == null) {
            openFailed("游戏信息为空");
            return;
        }
        container = new FrameLayout(this);
        setContentView(container);
        FrameLayout adViewContainer = new FrameLayout(this);
        adViewContainer.setId(R.id.ad_view_container);
        container.addView(adViewContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout loadingAdLayout = new FrameLayout(this);
        loadingAdLayout.setId(R.id.loading_ad_layout);
        container.addView(loadingAdLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adService = BBGame.getInstance().getiAdService();
        if (adService != null) {
            adService.initAd(this, gameBean);
            adService.showLoadingAd();
        }
        EventBus.getDefault().register(this);
        bound = bindService(new Intent(this, MessengerService.class), connection, Context.BIND_AUTO_CREATE);
        String zipPath = getIntent().getStringExtra("zipPath");
        if (getIntent().getBooleanExtra("isCheckRemote", false) || !TextUtils.isEmpty(zipPath)) {
            // The package is checked against the server (or the given package unzipped) by the
            // engine's open strategy, which opens the local copy when the server cannot be asked.
            BBGame.getInstance().openGame(zipPath, gameBean, new IUpdateListener() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void result(boolean isSuccess, int resultCode, String msg, SimpleGameBean bean, boolean isStopped) {
                    runOnUiThread(() -> {
                        if (isSuccess) {
                            loadGame(bean != null ? bean : gameBean);
                        } else {
                            openFailed(msg);
                        }
                    });
                }
            }, null, getIntent().getBooleanExtra("isOffline", false));
        } else {
            loadGame(gameBean);
        }
    }

    /**
     * Puts the mini-program's web view on the screen, registers its host services on the runtime's
     * channel and loads the package's index.html.
     */
    private void loadGame(SimpleGameBean gameBean) {
        if (isFinishing() || runtime != null) {
            return;
        }
        webView = BBGame.getInstance().getWebViewFactory().createWebView(this);
        container.addView((View) webView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        boolean debug = getIntent().getBooleanExtra("isWebDebug", false);
        webView.setDebuggingEnabled(debug);
        runtime = new JianMuRuntime(webView, BBGame.getInstance().getServiceCallback() != null
                ? BBGame.getInstance().getServiceCallback().getLogger() : null, null, debug);
        String gamePath = BBGame.getInstance().getGamePath(gameBean.getGameId());
        serviceManager = new ServiceManager();
        serviceManager.registService(this, runtime.getServiceChannel(), container, container, gamePath, gameBean, this::finish);
        runtime.loadScene(gamePath, null, gameBean.getParams());
        IOpenListener openListener = BBGame.getInstance().getIOpenGameListener();
        if (openListener != null) {
            openListener.result(true, "");
        }
        L.d(TAG, "打开小程序: " + gameBean.getGameId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameLoad(GameLoadEvent event) {
        if (adService != null && (event.getState() == 1 || event.getState() == 2)) {
            adService.hideLoadingAd();
        }
    }

    @SuppressWarnings("unchecked")
    private void checkAntiAddiction(String type) {
        IAntiAddictionListener<SimpleGameBean> listener = BBGame.getInstance().getAntiAddictionListener();
        if (listener == null || isFinishing()) {
            return;
        }
        listener.onParentCheckRequired(this, getGameBean(), type, new IAntiAddictionParentCheckListener() {
            @Override
            public void antiAddictionCheckSuccess(String antiAddictionType) {
            }

            @Override
            public void antiAddictionCheckFail(String antiAddictionType) {
                finish();
            }
        });
    }

    private void openFailed(String msg) {
        IOpenListener openListener = BBGame.getInstance().getIOpenGameListener();
        if (openListener != null) {
            openListener.result(false, msg);
        }
        finish();
    }

    private void sendServiceMessage(int what, Messenger replyTo) {
        if (serviceMessenger == null || getGameBean() == null) {
            return;
        }
        Message msg = Message.obtain(null, what);
        Bundle data = new Bundle();
        data.putString("gameId", getGameBean().getGameId());
        msg.setData(data);
        msg.replyTo = replyTo;
        try {
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            L.d(TAG, "发送消息失败 " + what);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        sendServiceMessage(5100, null);
        if (webView != null) {
            webView.onResume();
        }
        if (serviceManager != null) {
            serviceManager.resume();
        }
        if (adService != null) {
            adService.onActivityResume();
            adService.resumeBannerAd();
            adService.resumeLoadingAd();
        }
    }

    @Override
    protected void onPause() {
        isResumed = false;
        sendServiceMessage(5101, null);
        if (serviceManager != null) {
            serviceManager.pause();
        }
        if (adService != null) {
            adService.pauseBannerAd();
            adService.pauseLoadingAd();
        }
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        sendServiceMessage(6002, null);
        EventBus.getDefault().unregister(this);
        if (adService != null) {
            adService.releaseAd();
        }
        if (bound) {
            unbindService(connection);
            bound = false;
        }
        if (serviceManager != null) {
            serviceManager.destroy();
        }
        if (runtime != null) {
            runtime.destroy();
        }
        super.onDestroy();
    }
}
