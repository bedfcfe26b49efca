/*
 * On every tenth call of protectCheck, runs a debugger check and then an Xposed check on a new
 * background thread, and kills its own process when either one reports a hit. Nothing runs while
 * IS_DEBUG is true.
 */
package com.ralbetec.android.sign.util;

import androidx.annotation.Keep;

import com.lahm.library.EasyProtectorLib;
import com.ralbetec.android.base.BBModuleManager;

@Keep
public class ProtectCheckHelper {

    /**
     * 尝试破解检测的频率（程序接口调用每10次检测 一次）
     */
    public static final int PROTECTOR_CHECK = 10;
    /**
     * Starts at -1, so the first call raises it to 0 and runs a check, and the next checks come on
     * the 11th call, the 21st, and so on.
     */
    public static int protectorCheckCount = -1;
    public static boolean IS_DEBUG = false;

    /**
     * 强制关闭当前应用
     */
    private void killAppProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 每 PROTECTOR_CHECK 次调用在子线程中检测一次，检测命中则结束进程
     */
    public void protectCheck() {
        if (IS_DEBUG) {
            return;
        }
        protectorCheckCount++;
        //一定频率循环检测判断
        if (protectorCheckCount % PROTECTOR_CHECK != 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (EasyProtectorLib.checkIsDebug(BBModuleManager.getContext())) {
                    killAppProcess();
                } else if (EasyProtectorLib.checkIsXposedExist()) {
                    killAppProcess();
                }
            }
        }).start();
    }

}
