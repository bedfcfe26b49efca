/*
 * Process-wide switch that decides whether magic SVGA animations may play and tells views when
 * that changes. The single instance is created lazily and classifies the device once, on
 * construction. On devices not classified high-end, magic is never active and state updates are
 * ignored. updatePlayState records a per-key flag and the global flag, then posts
 * MagicPlayEnableEvent through KidsRxBus: a pause at once, or a resume after a 300 ms delay that a
 * later call cancels. isPlayable reads both flags back, and the draw-animation switch is cached
 * from preferences.
 */
package com.jalnoren.color.widgets.magiciv;

import android.text.TextUtils;

import com.jalnoren.color.utils.UIUtil;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.color.utils.rxbus.event.MagicPlayEnableEvent;
import com.jalnoren.color.utils.sp.KidsSpUtil;
import com.jalnoren.color.utils.sp.key.SpKey;
import com.ralbetec.jalnoren.base.BBHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Description : 魔法控制类
 *
 */
public class MagicHelper {
    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static MagicHelper instance;

    // 魔法Svg是否启用
    private boolean magicEnabled = true;
    /**
     * Per-key play flags set by updatePlayState; keys never recorded read as playable.
     */
    private Map enableStates = new ConcurrentHashMap();
    private Disposable timerDisposable;

    private boolean initialized = false;

    // 是否高端api设备
    private boolean highEndDevice = false;

    /**
     * Boxed so that null can mark a value not yet loaded.
     */
    private Boolean closeDrawAnim;

    public static MagicHelper getInstance() {
        if (instance == null) {
            synchronized (MagicHelper.class) {
                if (instance == null) {
                    instance = new MagicHelper();
                }
            }
        }
        return instance;
    }

    private MagicHelper() {
        // High-end means a phone level of at least 11 or more than 5 GiB of total memory (5L *
        // 1024 * 1024 * 1024 = 5368709120 bytes, kept long so it does not overflow int). The
        // result is fixed for the life of the instance.
        highEndDevice = UIUtil.getPhoneLevel() >= 11 || UIUtil.getTotalMemory(BBHelper.getContext()) > 5L * 1024 * 1024 * 1024;

        initialized = true;
    }

    public boolean supportsAndroid12() {
        return UIUtil.getPhoneLevel() >= 12;
    }

    public boolean supportsAndroid11() {
        return UIUtil.getPhoneLevel() >= 11;
    }

    public boolean isHighEndDevice() {
        return highEndDevice;
    }

    /**
     * 魔法是否激活，默认是激活的
     */
    public boolean isMagicActive() {
        if (!isHighEndDevice()) {
            return false;
        }
        return magicEnabled;
    }

    /**
     * 是否可以播放
     */
    public boolean isPlayable(String key) {
        // The global gate comes first: with magic inactive every key is blocked, whatever its own
        // flag.
        if (!isMagicActive()) {
            return false;
        }
        Boolean enabled = null;
        if (!TextUtils.isEmpty(key)) {
            enabled = (Boolean) enableStates.get(key);
        }
        // A missing entry or an empty key gives null and counts as playable; only a stored false
        // blocks. For example, after updatePlayState("a", false) then updatePlayState("b", true),
        // "a" stays false while "b" and any unseen key are true.
        return enabled == null || enabled == true;
    }

    /** 更新播放状态 */
    public synchronized void updatePlayState(String key, boolean enabled) {
        // Low-end devices keep no state and post no events.
        if (!isHighEndDevice()) {
            return;
        }

        if (!TextUtils.isEmpty(key)) {
            enableStates.put(key, enabled);
        }

        // The global flag follows every call, whatever the key, so pausing any one key makes
        // isMagicActive false for all views.
        magicEnabled = enabled;

        // Cancels a pending delayed resume, so a pause issued within 300 ms of a resume wins and
        // that resume event is never posted.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }

        // 如果是恢复动画，则延迟300ms生效
        if (enabled) {
            // The one-slot array lets the timer callback see its own Disposable, which is only
            // known after subscribe returns.
            final Disposable[] self = new Disposable[1];
            self[0] = Observable.timer(300, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> {
                        // Cleared before posting, only while it is still the current timer, so a
                        // later call does not dispose a timer that already fired.
                        synchronized (MagicHelper.this) {
                            if (timerDisposable == self[0]) {
                                timerDisposable = null;
                            }
                        }
                        KidsRxBus.post(new MagicPlayEnableEvent(key, true));
                    });
            timerDisposable = self[0];
        } else {
            // 立即暂停播放
            KidsRxBus.post(new MagicPlayEnableEvent(key, false));
        }
    }

    public boolean isCloseDrawAnim() {
        if (closeDrawAnim == null) {
            // Read from preferences only once; setCloseDrawAnim later replaces only the in-memory
            // value.
            closeDrawAnim = (Boolean) KidsSpUtil.get(SpKey.closeDrawAnim);
        }
        return closeDrawAnim;
    }

    public void setCloseDrawAnim(boolean close) {
        closeDrawAnim = close;
    }
}
