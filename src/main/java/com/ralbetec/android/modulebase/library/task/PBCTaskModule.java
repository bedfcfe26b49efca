/*
 * Chain step that initializes the pbc module and then the business modules through the given
 * control, in that order, before advancing the shared chain manager. With a null control both
 * steps are skipped and the chain still moves on.
 */
package com.ralbetec.android.modulebase.library.task;

import com.ralbetec.android.base.chains.ITask;
import com.ralbetec.android.base.chains.ITaskChain;
import com.ralbetec.android.base.chains.MultiTaskChainManager;
import com.ralbetec.android.modulebase.library.ModuleProcessControl;

/**
 * 初始化pbc模块配置的task
 */
public class PBCTaskModule implements ITask {
    private ModuleProcessControl moduleProcessControl;

    public PBCTaskModule(ModuleProcessControl moduleProcessControl) {
        this.moduleProcessControl = moduleProcessControl;
    }
    @Override
    public void execute(ITaskChain chain) {
        // 初始化pbc模块
        if (moduleProcessControl != null){
            moduleProcessControl.initPbcModule();

            // 初始化业务模块
            moduleProcessControl.initBusinessModule();
        }

        MultiTaskChainManager.getInstance().next();
    }
}
