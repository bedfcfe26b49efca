// Stand-in for EasyProtector (com.lahm.library:easy-protector-release), served only by JCenter: the two
// tamper checks the app runs, done with plain platform calls.
package com.lahm.library;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

public final class EasyProtectorLib {
    private EasyProtectorLib() {
    }

    /** True when the app is debuggable or a debugger is attached. */
    public static boolean checkIsDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                || Debug.isDebuggerConnected();
    }

    /** True when the Xposed framework's bridge class can be loaded in this process. */
    public static boolean checkIsXposedExist() {
        try {
            Class.forName("de.robv.android.xposed.XposedBridge", false, ClassLoader.getSystemClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
