/*
 * The game activity forwards each lifecycle event, activity result, memory signal and new intent
 * to the engine view. release frees the view, and getGameSurfaceView exposes the surface the game
 * renders on.
 */
package com.ralbetec.jalnoren.engine.template;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceView;

/**
 * The view an engine draws the game in, driven by the game activity's lifecycle.
 */
public interface IEngineView {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onDestroy(Activity activity, boolean isFullScreenGame);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onTrimMemory(int level);

    void onLowMemory();

    void onNewIntent(Intent intent);

    void release();

    SurfaceView getGameSurfaceView();
}
