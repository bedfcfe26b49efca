/*
 * Builds a shake-prompt bar whose image loops a start animation once the view is first laid out. A
 * click plays one final shake with a 400 ms vibration, then runs the caller's callback after 500
 * ms. All methods drive the same ShakeView fields (mAnimator, mImageView, mStop). init must run
 * before getRootView or getClickViewList, and pause, resume and destroy act only on the looping
 * animator.
 */
package com.ralbetec.jalnoren.ad.core.internal.splash;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.R;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.PermissionUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.ScreenUtil;
import com.ralbetec.jalnoren.ad.core.internal.widget.ShakeView;

import java.util.ArrayList;
import java.util.List;

public class SplashShakeActionBar implements ISplashActionBar {

    /**
     * Root of the inflated layout; stays null until init succeeds.
     */
    private ViewGroup mViewGroup;
    private ShakeView mShakeView;
    private Vibrator mVibrator;

    private SensorManager mSensorManager;
    private SensorEventListener mSensorEventListener;

    /**
     * Makes onClick take effect once per instance; nothing resets it.
     */
    private boolean mHasClick;

    @Override
    public void init(Context context, final IBaseNativeViewListener listener) {
        // Any exception here is printed and swallowed, so fields may stay null and later calls
        // must tolerate that.
        try {
            mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            mViewGroup = (ViewGroup) View.inflate(context, R.layout.ad_core_splash_shake_layout, null);
            mShakeView = mViewGroup.findViewById(R.id.ad_shake_view);
            // Waits for the first layout pass so the view has a size before animating.
            mShakeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        // Removed first so later layout passes never restart the looping
                        // animation.
                        mShakeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        if (mShakeView != null) {
                            start(mShakeView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getRootView() {
        return mViewGroup;
    }

    @Override
    public List<View> getClickViewList() {
        // Calls findViewById on mViewGroup, so it throws if init never set the root.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(mViewGroup.findViewById(R.id.ad_shake_view));
        clickViewList.add(mViewGroup.findViewById(R.id.ad_shake_text));
        clickViewList.add(mViewGroup.findViewById(R.id.ad_shake_action));
        return clickViewList;
    }

    @Override
    public void onClick(boolean isShake, final Runnable runnable) {
        // A second call, even with a different callback, does nothing and that callback never
        // runs.
        if (mHasClick) {
            return;
        }
        mHasClick = true;
        if (mShakeView == null) {
            return;
        }
        AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The callback runs 500 ms after the final shake ends. When there is no final
                // shake, it is run directly below instead.
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cancels and clears once more so nothing is still animating when the
                        // caller's callback runs.
                        if (mShakeView.mAnimator != null) {
                            mShakeView.mAnimator.cancel();
                        }
                        if (mShakeView.mImageView != null) {
                            mShakeView.mImageView.clearAnimation();
                        }
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                }, 500);
            }
        };
        // Stops the looping start animation before choosing between the immediate and the delayed
        // path.
        mShakeView.mStop = true;
        if (mShakeView.mAnimator != null) {
            mShakeView.mAnimator.cancel();
        }
        // Without an image or a shake, the callback runs at once on this thread, with no delay and
        // no vibration.
        if (mShakeView.mImageView == null || !isShake) {
            if (mShakeView.mImageView != null) {
                mShakeView.mImageView.clearAnimation();
            }
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        if (mShakeView.mImageView != null) {
            if (isShake) {
                // The final shake uses an amplitude of 8 dp converted to pixels for this screen.
                Animator shakeAnimator = ShakeView.getAnimatorAfterShake(mShakeView.mImageView, ScreenUtil.dip2px(mShakeView.getContext(), 8));
                shakeAnimator.addListener(animatorListenerAdapter);
                shakeAnimator.start();
                if (mVibrator != null) {
                    // Vibrates only when the VIBRATE permission is held; otherwise the animation
                    // still plays.
                    if (PermissionUtil.hasPermission(mShakeView.getContext(), Manifest.permission.VIBRATE)) {
                        // API 26 and later take a one-shot VibrationEffect of 400 ms at default
                        // amplitude; older versions use the plain duration overload.
                        if (Build.VERSION.SDK_INT >= 26) {
                            mVibrator.vibrate(VibrationEffect.createOneShot(400, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            mVibrator.vibrate(400);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void pause() {
        // Only the looping animator is paused; the final shake and its delayed callback keep
        // going.
        if (mShakeView != null && mShakeView.mAnimator != null) {
            mShakeView.mAnimator.pause();
        }
    }

    @Override
    public void resume() {
        if (mShakeView != null && mShakeView.mAnimator != null) {
            mShakeView.mAnimator.resume();
        }
    }

    @Override
    public void destroy() {
        if (mShakeView != null) {
            if (mShakeView.mAnimator != null) {
                mShakeView.mAnimator.cancel();
            }
            if (mShakeView.mImageView != null) {
                mShakeView.mImageView.clearAnimation();
            }
        }
        if (mSensorEventListener != null && mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
            mSensorEventListener = null;
        }
    }

    /**
     * Replaces mAnimator only when an image view exists; otherwise the old animator, just
     * cancelled, is started again.
     */
    private void start(ShakeView shakeView) {
        if (shakeView.mAnimator != null) {
            shakeView.mAnimator.cancel();
        }
        if (shakeView.mImageView != null) {
            shakeView.mAnimator = ShakeView.getAnimatorStart(shakeView.mImageView);
        }
        if (shakeView.mAnimator != null) {
            // ShakeView's own listener is attached to each newly started looping animator.
            shakeView.mAnimator.addListener(shakeView.mAnimatorListenerAdapter);
            shakeView.mAnimator.start();
        }
    }

}
