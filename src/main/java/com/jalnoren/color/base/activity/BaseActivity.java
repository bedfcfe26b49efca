/*
 * Base activity that applies fullscreen immersive flags, keeps the screen on, routes volume keys
 * to the music stream and sets an AutoLayout design size. It also tracks the display notch and
 * reports insets to registered callbacks. Each onResume reposts a task that may create an
 * OrientationEventListener; rotation changes trigger updateNotchInsets. That method reads rotation
 * and notch height on a background thread, then posts notifyNotchChanged to the main thread. The
 * fields rotation, notchHeight, orientationListener and canDetectOrientation are written from both
 * the main thread and background tasks. onPause and onStop cancel the pending task, and onStop
 * disables the listener. Activity results are forwarded to router handlers and key events to
 * handleKeyEvent.
 */
package com.jalnoren.color.base.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnoren.color.utils.KidsSimpleTask;
import com.jalnoren.color.utils.KidsUIManager;
import com.jalnoren.color.utils.NotchScreenUtil;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.thread.KidsThreadUtil;
import com.jalnoren.learnenglish.component.service.aroter.ARouteModuleManager;
import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteActivityResult;
import com.ralbetec.android.util.ThreadUtils;
import com.taldavex.magina.autolayout.AutoLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function4;

/**
 * 基础Activity
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Non-null blocks creating another listener. It is cleared in onStop, or by the background
     * check when the sensor cannot report orientation.
     */
    private OrientationEventListener orientationListener;
    /**
     * Holds a Surface.ROTATION_* value. -1 means not read yet, which makes the first
     * updateNotchInsets call treat any rotation as a change.
     */
    private int rotation = -1;
    /**
     * 0 means no notch height known yet; onAttachedToWindow uses that to trigger the first update.
     */
    private int notchHeight = 0;
    // 是否能够检测屏幕方向
    private boolean canDetectOrientation = true;
    /**
     * Raw list of Function4 callbacks, created lazily by addNotchUpdateListener, so it stays null
     * until the first add.
     */
    private List notchListeners;
    /**
     * Created once, so the same instance can be removed again in onPause and onStop.
     */
    private KidsUIManager.KidsUiTask uiTask;

    private void setupOrientationListener() {
        hideSystemUiSafely();
        //有刘海，且可以监听屏幕旋转
        if (NotchScreenUtil.hasNotch(this) && canDetectOrientation && registerOrientationEventListener() && orientationListener == null) {
            updateNotchInsets();
            final OrientationEventListener listener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, for example when the
                    // device lies flat.
                    if (orientation == -1) return;
                    // Converts the rotation index to degrees counted the sensor's way. Example:
                    // rotation 1 gives 270, so a sensor reading of 100 differs by 170 (above 90)
                    // and triggers an update, while 250 differs by 20 and does not.
                    int curOrientation = 360 - rotation * 90;
                    if (Math.abs(curOrientation - orientation) > 90) {
                        KidsLogUtil.log(KidsLogTag.App_State, "【屏幕旋转】触发监听：orientation=%s curOrientation=%s", orientation, curOrientation);
                        updateNotchInsets();
                    }
                }
            };
            orientationListener = listener;
            // canDetectOrientation and enable run on a background thread. On failure the field is
            // cleared only if it still holds this listener, so a newer one is not dropped.
            // canDetectOrientation stays false and stops later setups.
            ThreadUtils.executeBySingle(new KidsSimpleTask() {
                @Override
                public void runInBackground() {
                    canDetectOrientation = listener.canDetectOrientation();
                    if (canDetectOrientation) {
                        listener.enable();
                    } else {
                        listener.disable();
                        if (orientationListener == listener) {
                            orientationListener = null;
                        }
                    }
                }
            });
        }
    }

    /**
     * 处理刘海
     */
    private void applyNotchPadding() {
        // Each rotation pads one side. Example: notchHeight 80 at ROTATION_90 sends (80, 0, 0, 0);
        // rotation -1 sends all zeros.
        if (!isFinishing() && !isDestroyed()) {
            int left = 0;
            int top = 0;
            int right = 0;
            int bottom = 0;
            if (rotation == Surface.ROTATION_90) {
                left = notchHeight;
            } else if (rotation == Surface.ROTATION_0) {
                top = notchHeight;
            } else if (rotation == Surface.ROTATION_270) {
                right = notchHeight;
            } else if (rotation == Surface.ROTATION_180) {
                bottom = notchHeight;
            }
            notifyNotchChanged(left, top, right, bottom);
        }
    }

    private void refreshNotch() {
        if (!isFinishing() && !isDestroyed()) {
            // Unlike updateNotchInsets, this reads rotation and height without comparing against
            // the previous rotation.
            rotation = getWindowManager().getDefaultDisplay().getRotation();
            notchHeight = NotchScreenUtil.getNotchHeight(this);
            // Listeners are only told when a notch exists, and always on the main thread.
            if (notchHeight > 0) {
                KidsThreadUtil.postToMainThread(() -> {
                    applyNotchPadding();
                });
            }
        }
    }

    /**
     * 用于处理一些物理按键事件
     */
    protected boolean handleKeyEvent(final KeyEvent event) {
        // Returning true consumes the event before the framework dispatch in dispatchKeyEvent.
        return false;
    }

    protected boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    protected boolean registerOrientationEventListener() {
        // Opt-in gate for subclasses. With the default false, no orientation listener is created
        // and onAttachedToWindow does no first update.
        return false;
    }

    protected void adaptScreenSize() {
        int portraitWidth = 1080;
        int portraitHeight = 1920;

        int landscapeWidth = 1920;
        int landscapeHeight = 1080;
        // Landscape passes (1080, 1920) and portrait (1920, 1080). Called from onCreate and
        // onStart so the current orientation is used again after a restart.
        AutoLayout.setDesignSize(this, isLandscape() ? landscapeHeight : portraitHeight,
                isLandscape() ? landscapeWidth : portraitWidth);
    }

    protected void hideSystemUi() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // Hides the status and navigation bars with sticky immersive mode and lays content out
        // behind them. Reapplied on focus gain and at each orientation setup.
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Duplicates are not checked, so adding the same callback twice makes it fire twice.
     */
    public void addNotchUpdateListener(Function4<Integer, Integer, Integer, Integer, Void> listener) {
        if (notchListeners == null) {
            notchListeners = new ArrayList<Function4>();
        }
        notchListeners.add(listener);
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // 处理自定义的按键
        if (handleKeyEvent(event)) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after super, passing every result to each handler the router manager holds.
        List results = ARouteModuleManager.getInstance().getActivityResults();
        for (Object o : results) {
            ((IARouteActivityResult) o).onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach, notchHeight is still 0, so an opted-in subclass gets an inset
        // update without waiting for a rotation.
        NotchScreenUtil.cacheSafeInset(this);
        //第一次进入Activity，直接更新一下刘海信息
        if (notchHeight == 0 && registerOrientationEventListener()) {
            updateNotchInsets();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldHandleNotch()) {
            NotchScreenUtil.setFullScreenNotch(this);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        hideSystemUiSafely();
        // Hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//设置屏幕常亮
        adaptScreenSize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        KidsUIManager.remove(uiTask);
    }

    @Override
    protected void onResume() {
        // Exceptions from super.onResume or from posting the task are logged instead of
        // propagated.
        try {
            super.onResume();

            //没有刘海 或 不可用于控制屏幕旋转的不需要监听
            if (uiTask == null) {
                uiTask = () -> setupOrientationListener();
            }
            KidsUIManager.repost(uiTask);
        } catch (Exception e) {
            KidsLogUtil.printException(e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        adaptScreenSize();
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
        } catch (Exception e) {
            KidsLogUtil.printException(e);
        }

        // Cancels a pending setup so no listener is created after the activity stops.
        KidsUIManager.remove(uiTask);

        // Copied to a local so the background task disables this exact listener. The field is
        // cleared right away, letting the next resume create a fresh one.
        OrientationEventListener listener = orientationListener;
        if (listener != null) {
            ThreadUtils.executeBySingle(new KidsSimpleTask() {
                @Override
                public void runInBackground() {
                    listener.disable();
                }
            });
            orientationListener = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focusChanged) {
        if (focusChanged) {
            hideSystemUiSafely();
        }
        super.onWindowFocusChanged(focusChanged);
    }

    public void refreshNotchForce() {
        // Runs refreshNotch on the pool, forcing a refresh even when the rotation is unchanged.
        KidsThreadUtil.executeOnKidsPool(() -> {
            refreshNotch();
        }, "BaseActivity#forceRefreshNotch");
    }

    /**
     * 通知刘海更新监听
     */
    protected void notifyNotchChanged(int left, int top, int right, int bottom) {
        if (notchListeners == null || notchListeners.size() <= 0) {
            return;
        }
        // Callbacks run in registration order on whatever thread called this; the callers here
        // post to the main thread first.
        for (int index = 0; index < notchListeners.size(); index++) {
            ((Function4) notchListeners.get(index)).invoke(left, top, right, bottom);
        }
    }

    public void removeNotchUpdateListener(Function4<Integer, Integer, Integer, Integer, Void> listener) {
        // Removes the first equal entry.
        notchListeners.remove(listener);
    }

    protected void hideSystemUiSafely() {
        try {
            this.hideSystemUi();
        } catch (Exception e) {
            // Failures setting system UI flags are printed and not rethrown.
            e.printStackTrace();
        }
    }

    /**
     * 是否需要设置刘海屏
     */
    protected boolean shouldHandleNotch() {
        return true;
    }

    /**
     * 更新刘海信息
     */
    protected void updateNotchInsets() {
        // Nothing happens for a finishing or destroyed activity; the state is checked again inside
        // both the background task and the posted dispatch.
        if (!isFinishing() && !isDestroyed()) {
            ThreadUtils.executeBySingle(new KidsSimpleTask() {
                private void dispatchNotchState() {
                    // Rechecked because the activity may finish between posting and running.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // Reads the fields when it runs, with the same side mapping as
                    // applyNotchPadding.
                    notifyNotchChanged(rotation == Surface.ROTATION_90 ? notchHeight : 0,
                            rotation == Surface.ROTATION_0 ? notchHeight : 0,
                            rotation == Surface.ROTATION_270 ? notchHeight : 0,
                            rotation == Surface.ROTATION_180 ? notchHeight : 0);
                }

                @Override
                public void runInBackground() {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // This local shadows the field; the field is only overwritten when a change is
                    // detected.
                    int rotation = getWindowManager().getDefaultDisplay().getRotation();
                    // The first read (field -1) or a real rotation change refreshes notchHeight;
                    // an unchanged rotation skips all work.
                    if (BaseActivity.this.rotation == -1 || rotation != BaseActivity.this.rotation) {
                        KidsLogUtil.log(KidsLogTag.App_State, "【屏幕旋转】发生旋转");
                        BaseActivity.this.rotation = rotation;
                        notchHeight = NotchScreenUtil.getNotchHeight(BaseActivity.this);
                        if (notchHeight > 0) {
                            KidsThreadUtil.postToMainThread(() -> dispatchNotchState());
                        }

                    }
                }
            });
        }
    }
}
