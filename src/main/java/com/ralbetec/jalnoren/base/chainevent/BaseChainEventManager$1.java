/*
 * Sorts interceptors by descending priority: for priorities 5 and 2, compare returns 2 - 5 = -3,
 * so the priority-5 interceptor comes first.
 */
package com.ralbetec.jalnoren.base.chainevent;

import java.util.Comparator;

class BaseChainEventManager$1
implements Comparator<ChainEventInterceptor> {
    BaseChainEventManager$1() {
    }

    @Override
    public int compare(ChainEventInterceptor chainEventInterceptor, ChainEventInterceptor chainEventInterceptor2) {
        return chainEventInterceptor2.getPriority() - chainEventInterceptor.getPriority();
    }
}
