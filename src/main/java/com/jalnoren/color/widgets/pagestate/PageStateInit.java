/*
 * Registers the loading and error page states with LoadSir through a lazily created singleton.
 * init builds the LoadSir configuration with both callbacks and commits it. Later calls return
 * early because initialized is already true.
 */
package com.jalnoren.color.widgets.pagestate;

import com.ralbetec.android.mvp.pageload.state.loadsir.core.LoadSir;

public class PageStateInit {
    private boolean initialized = false;
    private static PageStateInit instance;

    public static PageStateInit getInstance() {
        if (instance == null) {
            synchronized (PageStateInit.class) {
                if (instance == null) {
                    instance = new PageStateInit();
                }
            }
        }
        return instance;
    }

    public void init() {
        if (initialized) return;
        // Set before the builder runs, so a repeated call cannot register the callbacks a second
        // time.
        initialized = true;
        LoadSir.beginBuilder()
                .addCallback(new CommonLoadingCallBack())
                .addCallback(new ColorErrorCallback())
                .commit();
    }
}
