package com.jalnoren.color.managers;

import com.jalnoren.color.utils.ActivityManager;

/**
 * Leaving the colouring module from its home page: back closes every colouring page, so the host
 * app's page shows again.
 */
public class ShutdownManager {

    private static volatile ShutdownManager instance;

    public static ShutdownManager getInstance() {
        if (instance == null) {
            synchronized (ShutdownManager.class) {
                if (instance == null) {
                    instance = new ShutdownManager();
                }
            }
        }
        return instance;
    }

    public void onBackPressed() {
        ActivityManager.getInstance().finishAll();
    }
}
