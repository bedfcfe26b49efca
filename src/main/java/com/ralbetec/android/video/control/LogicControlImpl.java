/*
 * Counts down for one interrupt policy at a time and reports it to the interrupt callback when the
 * time runs out. start picks a policy from those applied, takes its priority as milliseconds
 * remaining, and ticks once per second on the main thread. When the count reaches zero or below,
 * every policy's priority is set to the elapsed time and the callback receives the chosen policy.
 * reset stops the timer and stores the elapsed time on active policies, so a later start chooses
 * again. setInterruptCallback must be called before a countdown ends, because the tick uses the
 * callback without a null check.
 */
package com.ralbetec.android.video.control;

import com.ralbetec.android.video.interfaces.IInterruptCallback;
import com.ralbetec.android.video.interfaces.ILogicControl;
import com.ralbetec.android.video.interfaces.InterruptPolicy;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * <p>描述：视频播放业务逻辑</p>
 */
public class LogicControlImpl implements ILogicControl {
    /**
     * Milliseconds counted since the current countdown began, in steps of 1000.
     */
    private int elapsedTime;
    /**
     * Milliseconds left; taken from the chosen policy's priority.
     */
    private int remainingTime;
    private IInterruptCallback interruptCallback;
    /**
     * At most one timer runs at a time; onSubscribe disposes any earlier one.
     */
    private Disposable timerDisposable;
    private final List<InterruptPolicy> policies = new ArrayList<>();
    private InterruptPolicy interruptPolicy;
    private InterruptPolicy currentPolicy;

    private void selectCurrentPolicy() {
        // The first policy seeds the choice. A later negative priority wins at once and ends the
        // search; otherwise a strictly smaller priority wins, so ties keep the earlier policy. For
        // example, priorities [5000, 3000, 3000] choose the second with 3000 left, and [5000, -1,
        // 2000] choose the second with -1 left. An empty list gives a null policy and -1.
        InterruptPolicy selectPolicy = null;
        int effectiveTime = -1;
        for (InterruptPolicy policy : policies) {
            if (selectPolicy == null) {
                effectiveTime = policy.getPriority();
                selectPolicy = policy;
                continue;
            }
            int currentTime = policy.getPriority();
            if (currentTime < 0) {
                effectiveTime = currentTime;
                selectPolicy = policy;
                break;
            } else if (currentTime < effectiveTime) {
                effectiveTime = currentTime;
                selectPolicy = policy;
            }
        }
        // Set even when no policy was found.
        remainingTime = effectiveTime;
        currentPolicy = selectPolicy;
    }

    @Override
    public void applyPolicies(InterruptPolicy... policies) {
        if (policies != null) {
            // Policies are appended; duplicates are kept and nothing in this class removes them.
            Collections.addAll(this.policies, policies);
        }
    }

    @Override
    public void handleConnectStateChanged() {
        if (interruptPolicy != null) {
            // Interrupts when no policies were applied, or while a countdown still has time left.
            if (policies.isEmpty() || remainingTime > 0) {
                interruptPolicy.interrupt();
            }
        }
    }

    @Override
    public InterruptPolicy start() {
        // A policy already chosen with time left is returned as is, without starting a second
        // timer.
        if (currentPolicy != null && remainingTime > 0) {
            return currentPolicy;
        }
        selectCurrentPolicy();
        if (currentPolicy == null) {
            // No policies means no timer and a null result.
            return null;
        }
        // The timer starts even when remainingTime is already 0 or below. For example, -1 becomes
        // -1001 on the first tick one second later and interrupts at once.
        Observable.interval(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        if (timerDisposable != null && !timerDisposable.isDisposed()) {
                            timerDisposable.dispose();
                        }
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // With priority 3000, the ticks leave 2000, 1000 and then 0. The third
                        // tick interrupts with elapsedTime 3000, so each policy's priority becomes
                        // 3000.
                        elapsedTime += 1000;
                        remainingTime -= 1000;
                        if (remainingTime <= 0) {
                            for (InterruptPolicy policy : policies) {
                                // Every policy is updated here, while reset updates only the
                                // active ones.
                                policy.setPriority(elapsedTime);
                            }
                            if (timerDisposable != null) {
                                timerDisposable.dispose();
                            }
                            // currentPolicy and the non-positive remainingTime are kept, so the
                            // next start chooses a policy again.
                            elapsedTime = 0;
                            interruptCallback.interrupt(currentPolicy);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return currentPolicy;
    }

    @Override
    public void reset() {
        // Only a chosen policy triggers the update; active policies take the elapsed milliseconds
        // as their new priority before the state is cleared.
        if (currentPolicy != null) {
            for (InterruptPolicy policy : policies) {
                if (policy.isActive()) {
                    policy.setPriority(elapsedTime);
                }
            }
            currentPolicy = null;
            elapsedTime = 0;
            remainingTime = 0;
        }
        // The timer is disposed even when no policy was chosen.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    @Override
    public void setInterruptCallback(IInterruptCallback interruptCallback) {
        this.interruptCallback = interruptCallback;
    }
}
