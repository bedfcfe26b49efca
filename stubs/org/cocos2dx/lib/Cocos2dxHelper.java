// Stand-in for the Cocos2d-x engine's Java layer (not served by any registry): the engine's
// static helper the app's engine view registers with.
package org.cocos2dx.lib;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class Cocos2dxHelper {
    private static Context context;
    private static Cocos2dxHelperListener listener;
    private static boolean enabled = true;
    private static final Set<PreferenceManager.OnActivityResultListener> onActivityResultListeners = new CopyOnWriteArraySet<>();

    public interface Cocos2dxHelperListener {
        void showDialog(String pTitle, String pMessage);

        void showEditTextDialog(String pTitle, String pMessage, int pInputMode, int pInputFlag, int pReturnType, int pMaxLength);

        void runOnGLThread(Runnable pRunnable);

        Cocos2dxGLSurfaceView getGLSurfaceView();
    }

    /**
     * This only keeps the context and turns the helper back on. The Cocos2d-x version also sets up
     * the engine's asset and native state from the activity.
     */
    public static void init(Context ctx) {
        context = ctx;
        enabled = true;
    }

    public static Cocos2dxGLSurfaceView createSurfaceView(Context ctx) {
        return new Cocos2dxGLSurfaceView(ctx);
    }

    public static void setCocos2dxHelperListener(Cocos2dxHelperListener l) {
        listener = l;
    }

    public static void setEnable(boolean enable) {
        enabled = enable;
    }

    public static PreferenceManager.OnActivityResultListener[] getOnActivityResultListeners() {
        return onActivityResultListeners.toArray(new PreferenceManager.OnActivityResultListener[0]);
    }
}
