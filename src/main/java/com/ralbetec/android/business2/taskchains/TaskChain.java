/*
 * Runs tasks one at a time in the order they were added. start stores the arguments and calls
 * next, which removes the first task and passes it the chain and those arguments. Each task must
 * call next itself for the chain to continue. When the list empties, next fires the completion
 * callback and release drops the list and callback, so the callback runs at most once. interrupt
 * releases the chain without calling the callback.
 */
package com.ralbetec.android.business2.taskchains;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务链
 */
@Keep
public class TaskChain implements ITaskChain {

    private List<TaskWrapper> taskList = new ArrayList<>(8);
    private OnTasksCompleteCallback completeCallback;
    private Object[] objects = null;

    public TaskChain() {
    }

    @Override
    public ITaskChain addTask(ITask task) {
        if (task != null) {
            taskList.add(new TaskWrapper(this, task));
        }
        return this;
    }

    @Override
    public void interrupt() {
        release();
    }

    @Override
    public void next() {
        // After release the list is null, so a further next is treated as finished. The callback
        // is already cleared by then, so nothing fires again.
        if ((taskList == null) || taskList.isEmpty()) {
            if (completeCallback != null) {
                completeCallback.onCompleted();
            }
            release();
        } else {
            ITask task = getNextTask();
            // A null result is skipped by recursing to the following task.
            if (task == null) {
                next();
                return;
            }
            task.execute(this, objects);
        }
    }

    @Override
    public ITaskChain setOnCompleteCallback(OnTasksCompleteCallback completeCallback) {
        this.completeCallback = completeCallback;
        return this;
    }

    @Override
    public void start(Object... objects) {
        this.objects = objects;
        next();
    }

    private ITask getNextTask() {
        if (taskList.isEmpty()) {
            return null;
        }
        TaskWrapper wrapper = taskList.remove(0);
        if (wrapper != null) {
            return wrapper.getTask();
        }
        return null;
    }

    private void release() {
        if (taskList != null) {
            taskList.clear();
            taskList = null;
        }
        completeCallback = null;
    }
}
