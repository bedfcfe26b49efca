/*
 * Pairs a task with its chain. TaskChain stores these wrappers and only reads the task back
 * through getTask.
 */
package com.ralbetec.android.business2.taskchains;

import androidx.annotation.Keep;

@Keep
class TaskWrapper {
    private ITask iTask;
    private ITaskChain iTaskChain;

    TaskWrapper(ITaskChain iTaskChain, ITask iTask) {
        this.iTaskChain = iTaskChain;
        this.iTask = iTask;
    }

    public void next() {
        if (iTaskChain != null) {
            iTaskChain.next();
        }
    }

    ITask getTask() {
        return iTask;
    }
}
