package com.ralbetec.android.game.receiver;

/**
 * Told by HomeAndScreenWatcherReceiver whether the app has come to the foreground (screen on, user
 * present) or left it (home, recent apps, lock, screen off).
 */
public interface IAppForegroundVisibleCallBack {

    void isAppForeground(boolean foreground);
}
