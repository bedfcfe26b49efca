/*
 * One step of a task chain: it runs the control's first-stage initialization when a control was
 * supplied, then advances the shared chain manager. A null control skips initialization but still
 * advances.
 */
package com.ralbetec.android.modulebase.library.task;

import com.ralbetec.android.base.chains.ITask;
import com.ralbetec.android.base.chains.ITaskChain;
import com.ralbetec.android.base.chains.MultiTaskChainManager;
import com.ralbetec.android.modulebase.library.ModuleProcessControl;

public class FirstTaskModule implements ITask {
    private ModuleProcessControl moduleProcessControl;

    public FirstTaskModule(ModuleProcessControl moduleProcessControl) {
        this.moduleProcessControl = moduleProcessControl;
    }

    @Override
    public void execute(ITaskChain chain) {
        if (moduleProcessControl != null){
            moduleProcessControl.initFirstTaskModule();
        }
        // Advances through the singleton manager rather than the chain argument, and only after
        // initialization returns.
        MultiTaskChainManager.getInstance().next();
    }
}
