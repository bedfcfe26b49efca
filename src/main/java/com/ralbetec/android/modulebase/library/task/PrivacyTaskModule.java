/*
 * Chain step that holds the task chain while a privacy prompt may be showing. If the privacy
 * component is absent or reports that no prompt is needed, it advances at once. Otherwise it
 * records the current chain count and polls it every 10 ms for up to 1.5 s, advancing as soon as
 * the count changes or when the time runs out.
 */
package com.ralbetec.android.modulebase.library.task;

import android.os.CountDownTimer;

import com.ralbetec.android.base.BB;
import com.ralbetec.android.base.chains.ITask;
import com.ralbetec.android.base.chains.ITaskChain;
import com.ralbetec.android.base.chains.MultiTaskChainManager;
import com.ralbetec.android.base.util.L;

/***
 * 隐私弹窗的Task。
 */
public class PrivacyTaskModule implements ITask{

    @Override
    public void execute(final ITaskChain chain) {
        if (BB.getPrivacy() != null) {
            if (!BB.getPrivacy().isNeedShowPrivacy()){
                L.d("TaskChains", "隐私任务跳过");
                //隐私任务跳过
                // 执行下一个任务
                MultiTaskChainManager.getInstance().next();
            } else {

                // This snapshot is compared on each tick; a change in either direction ends the
                // wait early.
                final int currentTaskChainSize = MultiTaskChainManager.getInstance().getChainCount();

                // 这里是等待弹窗结束: 轮询任务链数量的变化，最多等待1.5秒
                CountDownTimer countDownTimer = new CountDownTimer(1500, 10) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        int chainCount = MultiTaskChainManager.getInstance().getChainCount();
                        L.d("TaskChains", "onTick");
                        if (chainCount != currentTaskChainSize){
                            // Cancelling also suppresses onFinish, so next() is called only once.
                            cancel();
                            MultiTaskChainManager.getInstance().next();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Reached after about 1.5 s with no change in the count; the chain
                        // advances anyway.
                        MultiTaskChainManager.getInstance().next();
                    }
                };
                countDownTimer.start();
            }
            // Leaves here so the uninitialized branch below does not call next() a second time.
            return;
        }

        L.d("TaskChains", "隐私组件未初始化");
        //隐私组件未初始化
        MultiTaskChainManager.getInstance().next();
    }
}
