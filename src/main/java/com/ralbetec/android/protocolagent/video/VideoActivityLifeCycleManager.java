/*
 * Holds one process-wide LifeCycleListener in an eagerly created singleton. Code that reports
 * lifecycle events calls getListener(), and code that reacts to them registers itself with
 * setListener().
 */
package com.ralbetec.android.protocolagent.video;

public class VideoActivityLifeCycleManager {

    private static VideoActivityLifeCycleManager instance = new VideoActivityLifeCycleManager();
    public static VideoActivityLifeCycleManager getInstance(){
        return instance;
    }

    private LifeCycleListener listener;
    //提供一个默认的listener，否则每次使用都需要判空
    private LifeCycleListener defaultListener = new LifeCycleListener() {
        @Override
        public void onStart(String mode) {
            // 默认空实现
        }
        @Override
        public void onResume() {
            // 默认空实现
        }
        @Override
        public void onPause() {
            // 默认空实现
        }
        @Override
        public void onStop(String mode) {
            // 默认空实现
        }
        @Override
        public void onCreate() {
            // 默认空实现
        }
    };

    private VideoActivityLifeCycleManager() {
    }

    /**
     * Falls back to the no-op listener while none is set, including after setListener(null).
     */
    public LifeCycleListener getListener(){
        return listener == null ? defaultListener : listener;
    }
    /**
     * Only one listener is kept, so a second call replaces the first rather than adding to it.
     */
    public void setListener(LifeCycleListener lifeCycleListener) {
        this.listener = lifeCycleListener;
    }

    public interface LifeCycleListener {

        void onStart(String mode);

        void onResume();

        void onPause();

        void onStop(String mode);

        void onCreate();
    }
}
