/*
 * init registers a new SharjahModule with ModuleManager under the name sharjahAnalysis, and only
 * prints the stack trace if ModuleExistException is thrown; setProxy swaps the reporting backend
 * on the shared SharjahAnalysisImpl singleton.
 */
package com.ralbetec.jalnoren.analysis.sharjah;

import com.ralbetec.android.base.ModuleExistException;
import com.ralbetec.jalnoren.base.ModuleManager;

public class SharjahInitHelper {

    public static void init(){
        try {
            ModuleManager.register("sharjahAnalysis", new SharjahModule());
        } catch (ModuleExistException e) {
            e.printStackTrace();
        }
    }

    /**
     * 支持用户自定义埋点实现
     * 首先需实现ISharjahProxy接口
     * 再通过本方法，将新的实现逻辑注入到SharjahAnalysisImpl类中
     */
    public static void setProxy(ISharjahProxy proxy) {
        SharjahAnalysisImpl.getInstance().setProxy(proxy);
    }
}
