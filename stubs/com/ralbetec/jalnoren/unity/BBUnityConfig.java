// Stand-in for the app's Unity engine module (com.ralbetec.jalnoren.unity, not in this tree; the
// Unity runtime is not public). init() registers no "SDK_Unity" module, so EngineFactory finds no
// Unity engine and a Unity game cannot load; Cocos2d-x games are unaffected.
package com.ralbetec.jalnoren.unity;

import android.util.Log;

public class BBUnityConfig {

    private static boolean initialized;

    public static void init() {
        if (!initialized) {
            initialized = true;
            Log.i("BBUnityConfig", "no Unity runtime in this build");
        }
    }
}
