/*
 * Builds and wires the player components, then forwards most playback calls to whichever core
 * control the policy control currently selects. create runs initControls, which builds the policy,
 * logic, telephone and network controls first and the ExoVideoCoreControl last, because
 * createCoreControl hands those three controls to the core and registers it under type 1. Each
 * forwarding method re-reads the current core and does nothing, or returns a fixed default, when
 * it is null. Network changes flow from the network control through the inner listener into the
 * logic control and then to an optional outside listener; interrupts flow from the logic control
 * to the current core.
 */
package com.ralbetec.android.video.manager.wrapper;

import android.content.Context;
import android.view.View;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.video.control.BasePolicyControl;
import com.ralbetec.android.video.control.LogicControlImpl;
import com.ralbetec.android.video.control.NetControlImpl;
import com.ralbetec.android.video.control.TelephoneCallControlImpl;
import com.ralbetec.android.video.exo.ExoModeControl;
import com.ralbetec.android.video.exo.ExoVideoCoreControl;
import com.ralbetec.android.video.interfaces.IInterruptCallback;
import com.ralbetec.android.video.interfaces.ILogicControl;
import com.ralbetec.android.video.interfaces.INetControl;
import com.ralbetec.android.video.interfaces.IPolicyControl;
import com.ralbetec.android.video.interfaces.ITelephoneCallControl;
import com.ralbetec.android.video.interfaces.IVideoCoreControl;
import com.ralbetec.android.video.interfaces.IVideoPlayCallback;
import com.ralbetec.android.video.interfaces.InterruptPolicy;
import com.ralbetec.android.video.interfaces.OnConnectStateChangedListener;
import com.ralbetec.android.video.manager.wrapper.video.IPlayerWrapper;

import release.PlayerReleaseHelper;

import okhttp3.Call;

public class VideoPlayerWrapper implements IPlayerWrapper {

    private static final String TAG = "VideoPlayerWrapper";

    /**
     * Set once by initControls; the constructor is private and create always calls initControls,
     * so the forwarding methods read it without a null check.
     */
    private IPolicyControl policyControl;
    private ILogicControl logicControl;
    private ITelephoneCallControl telephoneControl;
    private INetControl netControl;

    /**
     * Handed to the telephone, network and core controls; the wrapper itself never calls it.
     */
    private IVideoPlayCallback callback;
    private Context context;
    /**
     * Optional outer listener that may stay null; the inner ConnectStateChangedListener checks it
     * before each call.
     */
    private OnConnectStateChangedListener connectStateListener;

    private VideoPlayerWrapper(Context context, IVideoPlayCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * The only way to build a wrapper, so every instance has its controls built before any play
     * call reaches it.
     */
    public static VideoPlayerWrapper create(Context context,
                                            IVideoPlayCallback callback) {
        VideoPlayerWrapper wrapper = new VideoPlayerWrapper(context, callback);
        wrapper.initControls();
        return wrapper;
    }

    /**
     * Must run after the logic, network and telephone controls exist, because it passes their
     * current references to the core; run earlier, the core would receive nulls.
     */
    private void createCoreControl() {
        IVideoCoreControl videoCoreControl = new ExoVideoCoreControl(context);
        videoCoreControl.init(new ExoModeControl(), callback);
        videoCoreControl.setLogicControl(logicControl);
        videoCoreControl.setNetControl(netControl);
        videoCoreControl.setTelephoneControl(telephoneControl);
        policyControl.setCoreControl(1, videoCoreControl);
    }

    /**
     * Returns whether the core for the requested type is initialized. If the type is already
     * current, only that check runs. Otherwise the old core gets onChangePlayer while still
     * current, even if switchTo then fails; a failed switch returns false, and a successful one
     * re-reads the current core before the check.
     */
    public boolean switchPlayer(int type) {
        IVideoCoreControl videoCoreControl = policyControl.getCurrentCoreControl();
        if (policyControl.getCurrentType() != type) {
            if (videoCoreControl != null) {
                videoCoreControl.onChangePlayer();
            }
            if (!policyControl.switchTo(type))
                return false;
            videoCoreControl = policyControl.getCurrentCoreControl();
        }
        return videoCoreControl != null
                && videoCoreControl.isInitialized();
    }

    /**
     * 初始化各类组件
     */
    public void initControls() {
        policyControl = new BasePolicyControl();
        logicControl = new LogicControlImpl();
        // Interrupts the logic control decides on are routed to the core that is current when they
        // fire.
        logicControl.setInterruptCallback(new InterruptCallbackImpl());
        telephoneControl = new TelephoneCallControlImpl();
        telephoneControl.init(context, callback);
        netControl = new NetControlImpl();
        netControl.init(context, callback);
        // Network changes go through the inner listener so the logic control sees them before the
        // outer listener does.
        netControl.setOnConnectStateChangedListener(new ConnectStateChangedListener());
        // Last, so the core receives the controls built above.
        createCoreControl();
    }

    @Override
    public void initPlayer(View videoView) {
        // Each forwarding method reads the current core on every call instead of caching it, so
        // calls follow the core chosen by switchPlayer.
        if (policyControl.getCurrentCoreControl() == null) return;
        policyControl.getCurrentCoreControl().initPlayer(videoView);
    }

    /**
     * Releases the policy control's players, then the network and telephone controls, then resets
     * the logic control; each step is skipped when its control is null.
     */
    public void release() {
        if (policyControl != null) {
            policyControl.releasePlayer();
        }

        if (netControl != null) {
            netControl.release();
        }

        if (telephoneControl != null) {
            telephoneControl.release(context);
        }

        resetLogicControl();
    }

    /**
     * Does nothing when the logic control is null.
     */
    public void resetLogicControl() {
        if (logicControl == null) return;
        logicControl.reset();
    }

    @Override
    public void playLocalPlayer(String url, boolean isPreLoad) {
        if (policyControl.getCurrentCoreControl() == null) return;
        policyControl.getCurrentCoreControl().playLocalPlayer(url, isPreLoad);
    }

    @Override
    public void playPause() {
        if (policyControl.getCurrentCoreControl() == null) return;
        policyControl.getCurrentCoreControl().playPause();
    }

    @Override
    public void playPrepare(String url, int type, boolean isPrepareLocal) {
        if (policyControl.getCurrentCoreControl() == null) return;
        policyControl.getCurrentCoreControl().playPrepare(url, type, isPrepareLocal);
    }

    @Override
    public void playStart() {
        if (policyControl.getCurrentCoreControl() == null) return;
        policyControl.getCurrentCoreControl().playStart();
    }

    @Override
    public void playStop() {
        if (policyControl.getCurrentCoreControl() == null) return;
        policyControl.getCurrentCoreControl().playStop();
    }

    @Override
    public void resetPlayState() {
        if (policyControl.getCurrentCoreControl() == null) return;
        policyControl.getCurrentCoreControl().resetPlayState();
    }

    /**
     * Exposes TAG to classes in this package.
     */
    static String getTag() {
        return TAG;
    }

    @Override
    public void seekTo(long position) {
        if (policyControl.getCurrentCoreControl() == null) return;
        policyControl.getCurrentCoreControl().seekTo(position);
    }

    @Override
    public void setBackPlayStartEnable(boolean backPlayStartEnable) {
        if (policyControl.getCurrentCoreControl() == null) return;
        policyControl.getCurrentCoreControl().setBackPlayStartEnable(backPlayStartEnable);
    }

    @Override
    public void initPlayer(View videoView, Call.Factory proxyWarp) {
        if (policyControl.getCurrentCoreControl() == null) return;
        policyControl.getCurrentCoreControl().initPlayer(videoView, proxyWarp);
    }

    /**
     * Goes to the logic control, not the core; the logic control applies the policies and triggers
     * interrupts through InterruptCallbackImpl.
     */
    public void setInterruptPolicies(InterruptPolicy... policies) {
        logicControl.applyPolicies(policies);
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 when no core is current, as getDuration does.
        return policyControl.getCurrentCoreControl() != null
                ? policyControl.getCurrentCoreControl().getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return policyControl.getCurrentCoreControl() != null
                ? policyControl.getCurrentCoreControl().getDuration() : 0;
    }

    @Override
    public int getPlaybackState() {
        // Falls back to the fixed state 1 when no core is current.
        return policyControl.getCurrentCoreControl() != null
                ? policyControl.getCurrentCoreControl().getPlaybackState() : 1;
    }

    @Override
    public boolean isBuffer() {
        // With no current core the wrapper reports not buffering, idle, not initialized, not
        // paused and not playing.
        return policyControl.getCurrentCoreControl() != null ? policyControl.getCurrentCoreControl().isBuffer() : false;
    }

    @Override
    public boolean isIdle() {
        return policyControl.getCurrentCoreControl() != null ? policyControl.getCurrentCoreControl().isIdle() : true;
    }

    @Override
    public boolean isInitialized() {
        return policyControl.getCurrentCoreControl() != null ? policyControl.getCurrentCoreControl().isInitialized() : false;
    }

    @Override
    public boolean isPause() {
        return policyControl.getCurrentCoreControl() != null ? policyControl.getCurrentCoreControl().isPause() : false;
    }

    @Override
    public boolean isPlaying() {
        return policyControl.getCurrentCoreControl() != null ? policyControl.getCurrentCoreControl().isPlaying() : false;
    }

    /**
     * 释放交由 PlayerReleaseHelper 处理
     */
    @Override
    public void releasePlayer() {
        // Passes the wrapper itself, so the helper decides which teardown steps run; this method
        // does not call release directly.
        PlayerReleaseHelper.release(this);
    }

    @Override
    public void setOnConnectStateChangedListener(OnConnectStateChangedListener listener) {
        // Keeps a single listener; a later call replaces the earlier one and null clears it.
        connectStateListener = listener;
    }

    /**
     * Looks up the current core at interrupt time, so the interrupt reaches the core selected then
     * and is dropped when none is current.
     */
    private class InterruptCallbackImpl implements IInterruptCallback {

        @Override
        public void interrupt(InterruptPolicy policy) {
            if (policyControl.getCurrentCoreControl() == null) return;
            policyControl.getCurrentCoreControl().interrupt(policy);
        }
    }

    /**
     * Logs, lets the logic control react first, then forwards to the outer listener if one is set.
     */
    private class ConnectStateChangedListener implements OnConnectStateChangedListener {

        @Override
        public void onConnectStateChanged() {
            L.f(TAG, "onConnectStateChanged");
            logicControl.handleConnectStateChanged();
            if (connectStateListener != null) {
                connectStateListener.onConnectStateChanged();
            }
        }
    }
}
