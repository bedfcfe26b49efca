/*
 * Runnable that defers a recommendation click. run() passes the stored bean and callback to the
 * static RecommendClickHandler.handleClick, which marks the click and then either hands an action
 * state to the callback or jumps to the market.
 */
package com.ralbetec.jalnoren.wmrecommend.core.business;

import com.ralbetec.jalnoren.wmrecommend.core.bean.RecommendsBean;
import com.ralbetec.jalnoren.wmrecommend.core.interfaces.IClickActionCallback;

public final class ClickActionRunnable implements Runnable {
    public final RecommendClickHandler recommendClickHandler;

    public final RecommendsBean recommendsBean;
    public final IClickActionCallback clickCallback;

    @Override
    public final void run() {
        RecommendClickHandler.handleClick(recommendsBean, clickCallback);
    }

    public ClickActionRunnable(RecommendClickHandler recommendClickHandler, RecommendsBean recommendsBean, IClickActionCallback clickCallback) {
        this.recommendClickHandler = recommendClickHandler;
        this.recommendsBean = recommendsBean;
        this.clickCallback = clickCallback;
    }
}
