/*
 * Called by a task chain when its task list is empty.
 */
package com.ralbetec.android.business2.taskchains;

/**
 * 任务链完成回调
 */
public interface OnTasksCompleteCallback {
    void onCompleted();
}
