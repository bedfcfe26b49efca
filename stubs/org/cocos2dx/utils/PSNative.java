// Stand-in for the Cocos2d-x engine's native utilities (not served by any registry): keeps the
// application context the engine's native calls would use.
package org.cocos2dx.utils;

import android.content.Context;

public class PSNative {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }
}
