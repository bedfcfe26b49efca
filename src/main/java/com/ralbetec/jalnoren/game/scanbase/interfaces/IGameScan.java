package com.ralbetec.jalnoren.game.scanbase.interfaces;

import android.app.Activity;
import android.content.Intent;

import com.ralbetec.android.modulelibrary.interfaces.IModuleInit;

/**
 * The game-scan module: scan a code with the camera and hand the result back from the activity's
 * result.
 */
public interface IGameScan extends IModuleInit {

    void startScan(Activity activity, IScanResultListener listener);

    void activityResult(Activity activity, int requestCode, int resultCode, Intent data, IScanResultListener listener);

}
