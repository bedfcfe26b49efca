/*
 * Runnable that moves a chain event on to its next interceptor, guarded by an optional expected
 * interceptor name.
 */
package com.ralbetec.jalnoren.base.chainevent;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.proxy.LogUtil;

class ChainEvent$2
implements Runnable {
    String expectedTag;
    ChainEvent event;

    ChainEvent$2() {
    }

    @Override
    public void run() {
        // With a non-empty expectedTag, the event only advances when the current interceptor has
        // exactly that name. A null current interceptor or a different name logs a warning and
        // leaves the chain where it is, and an empty expectedTag skips the check.
        if (!TextUtils.isEmpty(this.expectedTag) && (this.event.currentInterceptor == null || !TextUtils.equals(this.event.currentInterceptor.getName(), this.expectedTag))) {
            LogUtil.printBorder().printInfo("ChainEventManager", this.event.tag, "\u8b66\u544a\uff01\uff01\uff01\u8b66\u544a\uff01\uff01\uff01\u8b66\u544a\uff01\uff01\uff01", this.event.currentInterceptor == null ? "curInterceptor = null" : this.event.currentInterceptor.getName(), this.expectedTag + ":\u4e0d\u662f\u5f53\u524d\u6301\u6709\u7684\u62e6\u622a\u5668\u89e6\u53d1\u4e86\u5206\u53d1\u4ee3\u7801");
            return;
        }
        this.event.tryNext();
    }
}
