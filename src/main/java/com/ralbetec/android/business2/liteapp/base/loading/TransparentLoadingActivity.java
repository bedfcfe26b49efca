/*
 * Shows a full-screen loading screen with a looping progress animation. open() starts it in a new
 * task with no transition, and dismiss() finishes the newest instance through a static reference.
 * The screen ignores the back key and closes itself when it pauses or is resumed a second time, so
 * it does not stay behind once the app leaves the foreground.
 */
package com.ralbetec.android.business2.liteapp.base.loading;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.ralbetec.android.business2.liteapp.base.R;

/**
 * <p>
 * 轻应用自带加载动画Activity类
 */
public class TransparentLoadingActivity extends AppCompatActivity {

    /**
     * Counts onResume calls. The first resume is the initial display, so any value above 1 means
     * the screen came back to the foreground.
     */
    private int resumeCount = 0;
    /**
     * Holds only the most recently created instance. dismiss() finishes that one, and its own
     * onDestroy clears it.
     */
    private static Activity currentActivity;

    public static void dismiss() {
        if (currentActivity == null) {
            return;
        }
        currentActivity.finish();
        currentActivity = null;
    }

    private void startLoadingAnimation() {
        ProgressBar loading = findViewById(R.id.lite_app_pb_loading);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lite_app_loading_progress_anim);
        loading.startAnimation(animation);
    }

    /**
     * A null context does nothing. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it,
     * and the zero transition is applied only when the caller is an Activity.
     */
    public static void open(Context context, Class activityClass){
        if(context != null ){
            Intent intent = new Intent(context, activityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if(context instanceof Activity){
                ((Activity)context).overridePendingTransition(0,0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent_loading);
        // Replaces any earlier instance, so dismiss() only reaches the most recently created
        // screen.
        currentActivity = this;

        startLoadingAnimation();
    }

    @Override
    protected void onDestroy() {
        // The identity check stops an older instance that is being destroyed from clearing the
        // reference to a newer one.
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Consuming back means the user cannot close the loading screen by hand.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause ends the loading screen instead of leaving it in the back stack.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ++resumeCount;
        //再次回到前台时关闭
        if(resumeCount > 1 ){
            finish();
        }
    }
}
