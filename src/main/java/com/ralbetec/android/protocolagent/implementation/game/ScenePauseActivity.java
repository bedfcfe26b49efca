/*
 * Full-screen pause overlay with a home button and a pulsing play button. A tap or back press
 * sends GO_HOME or CONTINUE_PLAY to the game engine along with an RxBus event, then finishes after
 * 150 ms. The isClosing flag lets only the first of these send anything. On destroy it resets
 * GameRouteService's shared fields, so another pause can be shown, but not within 500 ms.
 */
package com.ralbetec.android.protocolagent.implementation.game;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralbetec.android.gameengine.base.OldGameCallbackManager;
import com.ralbetec.android.gameengine.base.component.BaseLocaleActivity;
import com.ralbetec.android.gameprotocol.RxBus;
import com.ralbetec.android.protocolagent.R;
import com.ralbetec.android.util.PhoneOrPadCheckUtils;
import com.ralbetec.android.util.Utils;
import com.ralbetec.android.util.VirtualKeyUtil;

/**
 * 文件描述：场景暂停
 */

public class ScenePauseActivity extends BaseLocaleActivity implements View.OnClickListener {

    /**
     * Set by the first close and never cleared, since each instance closes only once.
     */
    private boolean isClosing;
    private ImageView homeButton;
    private ImageView playButton;
    private View sceneLayout;
    private AnimatorSet pulseAnimator;

    private void closeScene(boolean goHome) {
        // Repeated taps or back presses during the 150 ms delay return here without sending a
        // second callback.
        if (isClosing) {
            return;
        }

        isClosing = true;

        if (goHome) {
            OldGameCallbackManager.sendGameCallback("GO_HOME");

            // Each choice posts its own RxBus key with the value true.
            RxBus.getInstance().send("RX_SCENE_PAUSE_CLOSE_VIDEO_PLAY", true);
        } else {
            OldGameCallbackManager.sendGameCallback("CONTINUE_PLAY");
            RxBus.getInstance().send("RX_VIDEO_SCENE_PAUSE_STATUS", true);
        }
        /*
         * 游戏返回操作均在点击时发起（回调引擎）
         * 防止连续点击操作的情况，等待动画结束后finish
         */
        Utils.runOnUiThreadDelayed(this::finish, 150);
    }

    private void dismissScene(boolean goHome) {
        closeScene(goHome);
    }

    private void hideSystemUi() {
        final View decorView = getWindow().getDecorView();
        if (decorView != null) {
            // Sticky immersive mode with the navigation and status bars hidden; the layout flags
            // keep content laid out as if the bars were absent, so it does not shift when they
            // reappear.
            int uiOptions =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
            decorView.setSystemUiVisibility(uiOptions);
        }
        VirtualKeyUtil.hideVirtualKey(decorView);
    }

    private void startPulseAnimation() {
        if (playButton == null) {
            return;
        }

        // Scales the play button from 1 to 1.2 and back without end; with a 1000 ms duration, one
        // grow-and-shrink cycle takes 2 s.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(playButton,
                "scaleX", 1, 1.2f);
        scaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(playButton,
                "scaleY", 1, 1.2f);
        scaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);

        pulseAnimator = new AnimatorSet();
        pulseAnimator.playTogether(scaleXAnimator, scaleYAnimator);
        pulseAnimator.setDuration(1000);

        pulseAnimator.start();
    }

    @Override
    public void finish() {
        // Applied after super.finish() so the exit uses the same fade as the entry started by
        // GameRouteService.
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.slide_null);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; dismissScene then still sends CONTINUE_PLAY so the
        // game resumes.
        super.onBackPressed();
        dismissScene(false);
    }

    @Override
    public void onClick(View v) {
        // Compares view identity, so only the two buttons wired in onCreate react.
        if (v == homeButton) {
            dismissScene(true);
        } else if (v == playButton) {
            dismissScene(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Chooses the tablet or phone layout; both must provide iv_home and iv_play, because their
        // click listeners are set without null checks.
        if (PhoneOrPadCheckUtils.isPad()) {
            setContentView(R.layout.activity_scene_pause_hd);
        } else {
            setContentView(R.layout.activity_scene_pause_m);
        }
        hideSystemUi();
        homeButton = findViewById(R.id.iv_home);
        playButton = findViewById(R.id.iv_play);
        sceneLayout = findViewById(R.id.rl_scene);
        homeButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        startPulseAnimation();
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag lets GameRouteService show the screen again; stamping lastRouteTime
        // makes it refuse any request within 500 ms of closing.
        GameRouteService.scenePauseShowing = false;
        GameRouteService.lastRouteTime = System.currentTimeMillis();
        if (pulseAnimator != null) {
            // Stops the endless animation so it does not keep running on the button after
            // destruction.
            pulseAnimator.cancel();
        }
        pulseAnimator = null;

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the immersive flags each time the activity returns to the foreground.
        hideSystemUi();
    }
}
