/*
 * Carries one event through an ordered list of interceptors until one of them claims it, an
 * interrupt stops it, or the list runs out. tryNext drives dispatchNext, which pops interceptors
 * from the front of the pending list. The first one whose intercept returns true becomes
 * currentInterceptor and holds the event until tryNext or interrupt runs again. Every ending goes
 * through finishEvent, which notifies the remaining interceptors and the callback once and then
 * drops its lists.
 */
package com.ralbetec.jalnoren.base.chainevent;

import android.os.Looper;
import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;

import java.util.List;
import java.util.Map;

public class ChainEvent {
    private IChainEventInnerCallback callback;
    private boolean eventFlag;
    private boolean onMainThread;
    /**
     * Set once by finishEvent. tryNext, dispatchNext and interrupt each check it first, so the end
     * is reported at most once.
     */
    private boolean finished;
    private String targetTag;
    private String forceTag;
    /**
     * Interceptors not yet offered the event. The list is consumed from index 0, so its order is
     * the dispatch order, and it becomes null once the event finishes.
     */
    private List pendingInterceptors;
    private List interceptorNames;
    /**
     * Names that dispatchNext never offers the event to. It is read without a null check, so it
     * must be set before dispatch.
     */
    private List blockedNames;
    /**
     * The interceptor currently holding the event. The runnables read it to check or log which
     * interceptor is current.
     */
    ChainEventInterceptor currentInterceptor;
    String tag;
    private Map params;

    private void finishEvent(boolean eventResult) {
        if (this.finished) {
            return;
        }
        this.finished = true;
        try {
            if (this.pendingInterceptors != null) {
                // Interceptors still waiting are told the outcome through onEventChanged before
                // the list is cleared.
                for (ChainEventInterceptor chainEventInterceptor : (List<ChainEventInterceptor>) this.pendingInterceptors) {
                    if (chainEventInterceptor == null) continue;
                    chainEventInterceptor.onEventChanged(this.getEventFlag(), this.params, eventResult, this);
                }
                this.pendingInterceptors.clear();
            }
            if (this.currentInterceptor != null) {
                this.currentInterceptor.onFinish();
            }
            if (this.callback != null) {
                this.callback.onEventWithMap(this.getEventFlag(), this.params, eventResult, this);
                this.callback = null;
            }
            this.currentInterceptor = null;
        }
        catch (Exception exception) {
            // Debug builds rethrow; otherwise the trace is printed and the two fields below are
            // still released.
            if (BBHelper.isDebugEnabled()) {
                throw exception;
            }
            exception.printStackTrace();
        }
        this.params = null;
        this.pendingInterceptors = null;
    }

    final boolean tryNext() {
        this.targetTag = null;
        if (this.finished) {
            return false;
        }
        // true means an interceptor now holds the event, and the chain pauses until tryNext or
        // interrupt runs again.
        if (this.dispatchNext()) {
            return true;
        }
        // No interceptor claimed the event, so onResult(true) is sent first, and then finishEvent
        // sends onEventWithMap and the end notices.
        if (this.callback != null) {
            this.currentInterceptor = null;
            this.callback.onResult(this.eventFlag, true, this);
        }
        this.finishEvent(true);
        return false;
    }

    private boolean dispatchNext() {
        if (this.finished) {
            return false;
        }
        if (this.currentInterceptor != null) {
            LogUtil.printBorder().printInfo("ChainEventManager", this.tag, this.currentInterceptor.getName(), "\u5f53\u524d\u62e6\u622a\u5668\u5904\u7406\u5b8c\u6210\uff0c\u7ee7\u7eed\u4e0b\u4e00\u4e2a\u62e6\u622a\u5668");
            // The previous holder is released before the next interceptor is tried.
            this.currentInterceptor.onFinish();
            this.currentInterceptor = null;
        }
        if (this.pendingInterceptors == null || this.pendingInterceptors.size() == 0) {
            return false;
        }
        this.onMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        boolean intercepted = true;
        while (true) {
            if (this.pendingInterceptors.size() <= 0) {
                intercepted = false;
                break;
            }
            // Example: pending [A, B, C], B blocked, A's intercept returns false. A is removed and
            // dropped from interceptorNames, B is removed without being asked, then C is tried. If
            // C returns true it becomes current and true is returned; otherwise the list empties
            // and false is returned.
            ChainEventInterceptor chainEventInterceptor = (ChainEventInterceptor)this.pendingInterceptors.remove(0);
            if (chainEventInterceptor == null || this.blockedNames.contains(chainEventInterceptor.getName())) continue;
            // A set forceTag removes every interceptor ahead of the named one without asking it,
            // then is cleared so that later advances dispatch normally.
            if (!TextUtils.isEmpty(this.forceTag) && !TextUtils.equals(this.forceTag, chainEventInterceptor.getName())) continue;
            this.forceTag = null;
            try {
                if (!chainEventInterceptor.intercept(this)) {
                    if (this.interceptorNames != null) {
                        this.interceptorNames.remove(chainEventInterceptor.getName());
                    }
                    continue;
                }
                this.currentInterceptor = chainEventInterceptor;
                LogUtil.printBorder().printInfo("ChainEventManager", this.tag, chainEventInterceptor.getName(), "\u4e8b\u4ef6\u88ab\u62e6\u622a");
            }
            catch (Exception exception) {
                LogUtil.printBorder().printInfo("ChainEventManager", this.tag, chainEventInterceptor.getName(), "\u4e8b\u4ef6\u62e6\u622a\u5f02\u5e38", exception);
                // In release builds a throwing interceptor is logged and skipped; debug builds
                // rethrow.
                if (!BBHelper.isDebugEnabled()) continue;
                throw exception;
            }
            break;
        }
        this.onMainThread = false;
        return intercepted;
    }

    final void interrupt(boolean eventResult) {
        if (this.finished) {
            return;
        }
        if (this.currentInterceptor != null) {
            this.currentInterceptor.onInterrupt();
            this.currentInterceptor.onFinish();
            LogUtil.printBorder().printInfo("ChainEventManager", this.tag, this.currentInterceptor.getName(), ":\u4e8b\u4ef6\u5206\u53d1\u5206\u53d1\u88ab\u4e2d\u65ad");
        } else {
            LogUtil.printBorder().printInfo("ChainEventManager", this.tag + "\u4e8b\u4ef6\u5206\u53d1\u88ab\u4e2d\u65ad");
        }
        // Cleared before finishEvent so that the holder's onFinish is not called a second time
        // there.
        this.currentInterceptor = null;
        if (this.callback != null) {
            this.callback.onResult(this.eventFlag, eventResult, this);
        }
        // onResult above carries eventResult, while the onEventWithMap sent by finishEvent carries
        // true.
        this.finishEvent(true);
    }

    public boolean getEventFlag() {
        return this.eventFlag;
    }
}
