package com.ralbetec.android.gameengine.library.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started ahead of a game to bring its game process up (the manifest gives each of GameZero/One/
 * TwoService the process of its game activity), so the game opens in a process that is already
 * running. It does no work itself and stops once started; the process stays cached.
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
