/*
 * Preloads one PagView for the click animation asset on a background pool and hands it out once it
 * is ready. getPagView returns null until the task has set the asset path and repeat count. The
 * volatile ready flag is written last, so a reader that sees it true gets a fully configured view.
 */
package com.jalnoren.color.utils.imageloader;

import com.jalnoren.color.utils.thread.KidsThreadUtil;
import com.jalnoren.color.widgets.pag.PagView;
import com.ralbetec.android.base.BBModuleManager;

public class KidsPagViewHelper {
    private static PagView pagView;
    private static volatile boolean pagViewReady;

    public static PagView getPagView() {
        if (!pagViewReady) {
            return null;
        }
        return pagView;
    }

    /**
     * pag预加载
     */
    public static void preloadGuidePagView() {
        // Does nothing while PAG is off, including before initPag has finished.
        if (!KidsGlideImageLoader.isPagEnabled()) {
            return;
        }
        if (pagView != null) {
            return;
        }
        KidsThreadUtil.executeOnKidsPool(() -> {
            pagView = new PagView(BBModuleManager.getContext());
            pagView.setAssetsPath("pag/click.pag");
            // Plays the animation once per start.
            pagView.setRepeatCount(1);
            pagViewReady = true;
        }, "loadGuidePagView");
    }
}
