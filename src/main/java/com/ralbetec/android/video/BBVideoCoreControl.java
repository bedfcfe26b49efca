/*
 * Implements IBBVideo by forwarding each player call to the current core control held by a policy
 * control, guarding against a missing policy or core. When nothing can be forwarded, queries fall
 * back to 0, 1 or false and commands do nothing. initControls creates the logic, network and
 * telephone controls, wires them into one ExoVideoCoreControl, and registers that controller under
 * type 1. The play callback is held weakly. attachCallback hands it to the current core and
 * initializes the telephone and network controls. Network state changes pass from the network
 * control to the logic control and then to an optional outside listener.
 */
package com.ralbetec.android.video;

import android.content.Context;
import android.view.View;

import com.ralbetec.android.video.control.BasePolicyControl;
import com.ralbetec.android.video.control.LogicControlImpl;
import com.ralbetec.android.video.control.NetControlImpl;
import com.ralbetec.android.video.control.TelephoneCallControlImpl;
import com.ralbetec.android.video.exo.ExoModeControl;
import com.ralbetec.android.video.exo.ExoVideoCoreControl;
import com.ralbetec.android.video.interfaces.IBBVideo;
import com.ralbetec.android.video.interfaces.ILogicControl;
import com.ralbetec.android.video.interfaces.INetControl;
import com.ralbetec.android.video.interfaces.IPolicyControl;
import com.ralbetec.android.video.interfaces.ITelephoneCallControl;
import com.ralbetec.android.video.interfaces.IVideoCoreControl;
import com.ralbetec.android.video.interfaces.IVideoPlayCallback;
import com.ralbetec.android.video.interfaces.InterruptPolicy;
import com.ralbetec.android.video.interfaces.OnConnectStateChangedListener;

import java.lang.ref.WeakReference;

import okhttp3.Call;

/**
 * 播放器核心控制类,采用纯代理模式，提供对外接口的所有实现，并作了一次对象包装
 */
public class BBVideoCoreControl implements IBBVideo {
    /**
     * Weak reference, so the caller must keep its own strong reference; once it is collected,
     * getCallback returns null.
     */
    private WeakReference<IVideoPlayCallback> callbackRef;
    private IPolicyControl policyControl;
    private ILogicControl logicControl;
    private INetControl netControl;
    private ITelephoneCallControl telephoneControl;
    private Context context;

    /**
     * With this constructor the telephone and network controls stay uninitialized until
     * attachCallback is called.
     */
    public BBVideoCoreControl(Context context) {
        this.context = context;
        initControls();
    }

    public BBVideoCoreControl(Context context, IVideoPlayCallback callback) {
        this.context = context;
        initControls();
        // This runs after initControls, so the core receives the callback through
        // setVideoPlayCallback, not through its init call.
        attachCallback(callback);
    }

    private IVideoPlayCallback getCallback() {
        return callbackRef != null ? callbackRef.get() : null;
    }

    /**
     * The logic control handles the change before the outside listener hears of it; without a
     * listener only the logic control reacts.
     */
    private void notifyConnectStateChanged() {
        logicControl.handleConnectStateChanged();
        if (connectStateListener != null) {
            connectStateListener.onConnectStateChanged();
        }
    }

    public int getPolicyType() {
        if (policyControl != null) {
            return policyControl.getCurrentType();
        }
        // Falls back to 1, the same type under which initControls registers the Exo controller.
        return 1;
    }

    /**
     * Unlike the forwarding methods this does not null-check policyControl, which the constructors
     * always set.
     */
    public IVideoCoreControl getControl(int type) {
        return policyControl.getCoreControl(type);
    }

    public void initControls() {
        //初始化不同类型的播放执行者
        policyControl = new BasePolicyControl();

        //添加播放逻辑控制
        logicControl = new LogicControlImpl();
        // Interruptions reported by the logic control are passed to InterruptPolicy.interrupt.
        logicControl.setInterruptCallback(InterruptPolicy::interrupt);

        //添加网络状态控制
        netControl = new NetControlImpl();
        // Routes every connectivity change through notifyConnectStateChanged so both the logic
        // control and the outside listener see it.
        netControl.setOnConnectStateChangedListener(this::notifyConnectStateChanged);

        //添加响铃打断控制
        telephoneControl = new TelephoneCallControlImpl();
        IVideoCoreControl controller;

        //Exo
        controller = new ExoVideoCoreControl(context);
        // callbackRef is still unset here in both constructors, so getCallback() passes null; the
        // callback arrives later through attachCallback.
        controller.init(new ExoModeControl(), getCallback());
        controller.setLogicControl(logicControl);
        controller.setNetControl(netControl);
        controller.setTelephoneControl(telephoneControl);

        // 设置exo
        policyControl.setCoreControl(1, controller);
    }

    @Override
    public void initPlayer(View videoView) {
        if (policyControl != null && policyControl.getCurrentCoreControl() != null) {
            policyControl.getCurrentCoreControl().initPlayer(videoView);
        }
    }

    @Override
    public void initPlayer(View videoView, Call.Factory okHttpCallFactory) {
        if (policyControl != null && policyControl.getCurrentCoreControl() != null) {
            policyControl.getCurrentCoreControl().initPlayer(videoView, okHttpCallFactory);
        }
    }

    /**
     * The player is released first, then the network control, and finally the logic state is
     * reset.
     */
    public void destroy() {
        releasePlayer();
        if (netControl != null) {
            netControl.release();
        }
        stopLogic();
    }

    @Override
    public long getCurrentPosition() {
        if (policyControl != null && policyControl.getCurrentCoreControl() != null) {
            return policyControl.getCurrentCoreControl().getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        if (policyControl != null && policyControl.getCurrentCoreControl() != null) {
            return policyControl.getCurrentCoreControl().getDuration();
        }
        return 0;
    }

    public void stopLogic() {
        if (logicControl != null) {
            logicControl.reset();
        }
    }

    public void attachCallback(IVideoPlayCallback callback) {
        // Replaces any earlier callback, and the current core is switched to the new one at once.
        callbackRef = new WeakReference<>(callback);
        if (policyControl != null && policyControl.getCurrentCoreControl() != null) {
            policyControl.getCurrentCoreControl().setVideoPlayCallback(callbackRef.get());
        }
        //设置回调之后初始化
        telephoneControl.init(context, getCallback());
        netControl.init(context, getCallback());
    }

    @Override
    public int getPlaybackState() {
        if (policyControl != null && policyControl.getCurrentCoreControl() != null) {
            // Returns 1 when no core control is available.
            return policyControl.getCurrentCoreControl().getPlaybackState();
        } else return 1;
    }

    @Override
    public boolean isBuffer() {
        if (policyControl != null && policyControl.getCurrentCoreControl() != null) {
            return policyControl.getCurrentCoreControl().isBuffer();
        } else return false;
    }

    @Override
    public boolean isIdle() {
        if (policyControl != null && policyControl.getCurrentCoreControl() != null) {
            return policyControl.getCurrentCoreControl().isIdle();
        } else return false;
    }

    @Override
    public boolean isInitialized() {
        if (policyControl != null && policyControl.getCurrentCoreControl() != null) {
            return policyControl.getCurrentCoreControl().isInitialized();
        } else return false;
    }

    @Override
    public boolean isPause() {
        if (policyControl != null && policyControl.getCurrentCoreControl() != null) {
            return policyControl.getCurrentCoreControl().isPause();
        } else return false;
    }

    @Override
    public boolean isPlaying() {
        if (policyControl != null && policyControl.getCurrentCoreControl() != null) {
            return policyControl.getCurrentCoreControl().isPlaying();
        } else return false;
    }

    @Override
    public void playLocalPlayer(String videoFilePath, boolean isLoop) {
        if (policyControl != null && policyControl.getCurrentCoreControl() != null) {
            policyControl.getCurrentCoreControl().playLocalPlayer(videoFilePath, isLoop);
        }
    }

    @Override
    public void playPause() {
        if (policyControl != null && policyControl.getCurrentCoreControl() != null) {
            policyControl.getCurrentCoreControl().playPause();
        }
    }

    @Override
    public void playPrepare(String url, int playType, boolean isLoop) {
        if (policyControl != null && policyControl.getCurrentCoreControl() != null) {
            policyControl.getCurrentCoreControl().playPrepare(url, playType, isLoop);
        }
    }

    @Override
    public void playStart() {
        if (policyControl != null && policyControl.getCurrentCoreControl() != null) {
            policyControl.getCurrentCoreControl().playStart();
        }
    }

    @Override
    public void playStop() {
        if (policyControl != null && policyControl.getCurrentCoreControl() != null) {
            policyControl.getCurrentCoreControl().playStop();
        }
    }

    @Override
    public void releasePlayer() {
        if (policyControl != null) {
            // Release goes through the policy control as a whole, not only its current core.
            policyControl.releasePlayer();
        }
    }

    @Override
    public void resetPlayState() {
        if (policyControl != null && policyControl.getCurrentCoreControl() != null) {
            policyControl.getCurrentCoreControl().resetPlayState();
        }
    }

    @Override
    public void seekTo(long position) {
        if (policyControl != null && policyControl.getCurrentCoreControl() != null) {
            policyControl.getCurrentCoreControl().seekTo(position);
        }
    }

    @Override
    public void setBackPlayStartEnable(boolean enable) {
        if (policyControl != null && policyControl.getCurrentCoreControl() != null) {
            policyControl.getCurrentCoreControl().setBackPlayStartEnable(enable);
        }
    }

    /**
     * Read only by notifyConnectStateChanged; while null, connectivity changes reach only the
     * logic control.
     */
    private OnConnectStateChangedListener connectStateListener;

    @Override
    public void setOnConnectStateChangedListener(OnConnectStateChangedListener listener) {
        // Replaces any earlier listener; passing null turns off outside notification.
        connectStateListener = listener;
    }
}
