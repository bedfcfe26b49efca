/*
 * One step of a task chain, given the chain and the start arguments.
 */
package com.ralbetec.android.business2.taskchains;

import androidx.annotation.Keep;

@Keep
public interface ITask {
    void execute(ITaskChain taskChain, Object... objects);
}
