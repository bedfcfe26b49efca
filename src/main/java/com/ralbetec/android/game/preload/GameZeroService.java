package com.ralbetec.android.game.preload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the main process (BBGameImpl) to bring the first mini-program process up ahead of
 * time, so a mini-program opens in a process that is already running. It does no work itself and
 * stops once started; the process stays cached.
 */
public class GameZeroService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
