/*
 * Abstract hooks for each module's start-up step, implemented by a subclass. Only initPbcModule is
 * concrete, and being final it fixes the order of five PBC steps.
 */
package com.ralbetec.android.modulebase.library;

/**
 * 任务控制类，模块初始化的工作的先后执行顺序就在此类当中
 */
public abstract class ModuleProcessControl {

    /**
     * 优先执行
     */
    public abstract void initFirstTaskModule();


    /**
     * -------------------------以下为PBC的模块初始化任务-------------------------
     */

    /**
     * 初始化 通用模块
     */
    public abstract void initPbcBaseModule();

    /**
     * 初始化 网络模块
     */
    public abstract void initPbcNetWorkModule();

    /**
     * 初始化 数据分析模块
     */
    public abstract void initPbcAnalysisModule();

    /**
     * 初始化 组件,插件模块
     */
    public abstract void initPbcDeviceModuleFromJLibrary();

    /**
     * 初始化 设备模块
     */
    public abstract void initPbcDeviceModule();

    /**
     * 初始化 业务模块
     */
    public abstract void initPBCBusinessModule();





/*
###############################以上为PBC任务###############################
############################以下为Base任务#################################*/

    /**
     * 初始化 业务模块
     */
    public abstract void initBusinessModule();


    /**
     * 依次初始化 PBC 模块
     */

    public final void initPbcModule() {
        // Runs base, network, analysis, device, then business. initFirstTaskModule,
        // initPbcDeviceModuleFromJLibrary and initBusinessModule are not called here, so their
        // timing is left to the caller.
        initPbcBaseModule();
        initPbcNetWorkModule();
        initPbcAnalysisModule();
        initPbcDeviceModule();
        initPBCBusinessModule();
    }


}
