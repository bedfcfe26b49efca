/*
 * Routes named messages to the game-layer engines that EngineFactory returns for an integer engine
 * type. The static helpers and OldEngineCallbackBuilder both send each message to engine types 1
 * and 2. Every send then goes into one of three annotated gameCallbackImpl methods, together with
 * a DynamicIPCParam that names the target process or is null. Each Impl looks up the engine at
 * send time and swallows any exception, so callers never see a failed delivery.
 */
package com.ralbetec.jalnoren.engine;

import android.text.TextUtils;

import com.ralbetec.jalnoren.engine.template.IEngineCallback;
import com.ralbetec.jalnoren.ipc.DynamicIPCAnnotation;
import com.ralbetec.jalnoren.ipc.bean.DynamicIPCParam;

public class OldEngineCallbackManager {
    private static final String TAG = "OldEngineCallbackManager";

    /**
     * Engine type 1 gets the name-only form, while type 2 gets the name-value form with the
     * literal value "callback", so the two engines receive different IEngineCallback methods.
     */
    public static void gameCallback(String name) {
        gameCallback(1, name);
        gameCallback(2, name, "callback");
    }

    /**
     * 给游戏层发送消息的实现类
     */
    @DynamicIPCAnnotation(async = true, isDynamic = true)
    public static void gameCallbackImpl(DynamicIPCParam paramBean, int engineType, String name) {
        // A missing engine for the type sends nothing, and an exception from the lookup or the
        // callback is caught, so a failure for type 1 does not stop the send to type 2.
        try {
            IEngineCallback engine = EngineFactory.getEngine(engineType);
            if (engine != null) {
                engine.gameCallback(name);
            }
        } catch (Exception e) {
            // 发送失败时忽略
        }
    }

    public static void gameCallback(String name, String value) {
        gameCallback(1, name, value);
        gameCallback(2, name, value);
    }

    /**
     * 给游戏层发送消息的实现类
     */
    @DynamicIPCAnnotation(async = true, isDynamic = true)
    public static void gameCallbackImpl(DynamicIPCParam paramBean, int engineType, String name, String value) {
        try {
            IEngineCallback engine = EngineFactory.getEngine(engineType);
            if (engine != null) {
                // Only sends that found an engine are logged.
                EngineLogHelper.printLog(TAG, "给游戏层发送消息：", "name = " + name, "value = " + value);
                engine.gameCallback(name, value);
            }
        } catch (Exception e) {
            // 发送失败时忽略
        }
    }

    public static void gameCallback(String name, String key, String callback) {
        gameCallback(1, name, key, callback);
        gameCallback(2, name, key, callback);
    }


    /**
     * 给游戏层发送消息的实现类
     */
    @DynamicIPCAnnotation(async = true, isDynamic = true)
    public static void gameCallbackImpl(DynamicIPCParam paramBean, int engineType, String name, String key, String callback) {
        try {
            IEngineCallback engine = EngineFactory.getEngine(engineType);
            if (engine != null) {
                EngineLogHelper.printLog(TAG, "给游戏层发送消息：", "name = " + name, "key = " + key, "callback = " + callback);
                engine.gameCallback(name, key, callback);
            }
        } catch (Exception e) {
            // 发送失败时忽略
        }
    }


    /**
     * The int-typed overloads target a single engine. The IPC parameter is rebuilt on every call,
     * so a change to the multi-process switch applies from the next send.
     */
    public static void gameCallback(int engineType, String name) {
        gameCallbackImpl(getCommonIPCParam(), engineType, name);

    }

    public static void gameCallback(int engineType, String name, String value) {
        gameCallbackImpl(getCommonIPCParam(), engineType, name, value);

    }

    public static void gameCallback(int engineType, String name, String key, String callback) {
        gameCallbackImpl(getCommonIPCParam(), engineType, name, key, callback);
    }

    /**
     * 多进程回调开启时，指定发往引擎进程的参数
     */
    private static DynamicIPCParam getCommonIPCParam() {
        // When the switch is off the param is null; when it is on, each send gets a fresh param
        // whose processTag is "BBGameProcess".
        if (EngineHelper.multiProcessCallbackEnable()) {
            DynamicIPCParam ipcParam = new DynamicIPCParam();
            ipcParam.processTag = "BBGameProcess";
            return ipcParam;
        }
        return null;
    }

    /**
     * Returns EngineCallbackManager's builder type rather than this class's
     * OldEngineCallbackBuilder.
     */
    public static EngineCallbackManager.EngineCallbackBuilder newBuilder() {
        return new EngineCallbackManager.EngineCallbackBuilder();
    }


    /**
     * 获取active进程的callback构建类
     */
    public static OldEngineCallbackBuilder getActiveCallback() {
        // Pins the same tag that getCommonIPCParam uses, but the builder's param also sets async
        // and is built whatever the multi-process switch says.
        OldEngineCallbackBuilder builder = new OldEngineCallbackBuilder();
        builder.setProcessTag("BBGameProcess");
        return builder;
    }

    /**
     * 根据指定进程名构建 callback builder
     */
    public static OldEngineCallbackBuilder getCallbackByProcessName(String processName) {
        OldEngineCallbackBuilder builder = new OldEngineCallbackBuilder();
        // Only the name is set, so the resulting param has a null processTag next to
        // targetProcessName.
        builder.setProcessName(processName);
        return builder;
    }

    /**
     * 指定进程标识的callback 构建类
     */
    public static EngineCallbackManager.EngineCallbackBuilder getCallbackByTag(String engineTag) {
        // Like newBuilder, this yields EngineCallbackManager's builder, here with the tag already
        // set.
        EngineCallbackManager.EngineCallbackBuilder builder = new EngineCallbackManager.EngineCallbackBuilder();
        builder.setProcessTag(engineTag);
        return builder;
    }

    /**
     * Holds an optional target tag and process name, and the setters return this for chaining.
     * Both may be set, in which case the param carries both.
     */
    public static class OldEngineCallbackBuilder {
        private String processTag;
        private String processName;

        public OldEngineCallbackBuilder setProcessName(String processName) {
            this.processName = processName;
            return this;
        }

        public OldEngineCallbackBuilder setProcessTag(String tag) {
            this.processTag = tag;
            return this;
        }


        /**
         * Inside this class the unqualified gameCallback calls resolve to the builder's own
         * instance overloads, so the sends to types 1 and 2 keep this builder's target. As in the
         * static version, type 2 gets the value "callback".
         */
        public void gameCallback(String name) {
            gameCallback(1, name);
            gameCallback(2, name, "callback");
        }


        public void gameCallback(String name, String value) {
            gameCallback(1, name, value);
            gameCallback(2, name, value);
        }


        public void gameCallback(String name, String key, String callback) {
            gameCallback(1, name, key, callback);
            gameCallback(2, name, key, callback);
        }


        public void gameCallback(int engineType, String name) {
            // gameCallbackImpl here is the outer static method; only the param passed differs from
            // the static path.
            gameCallbackImpl(getIPCParam(), engineType, name);

        }


        public void gameCallback(int engineType, String name, String value) {
            gameCallbackImpl(getIPCParam(), engineType, name, value);

        }


        public void gameCallback(int engineType, String name, String key, String callback) {
            gameCallbackImpl(getIPCParam(), engineType, name, key, callback);
        }

        /**
         * A new async parameter is built on each call only when a tag or a process name is set.
         * In every other case this returns null.
         */
        private DynamicIPCParam getIPCParam() {
            DynamicIPCParam ipcParam = null;
            // An empty string counts as unset: for example, tag "" with a null name yields a null
            // param.
            if (!TextUtils.isEmpty(processTag) || !TextUtils.isEmpty(processName)) {
                ipcParam = new DynamicIPCParam();
                ipcParam.processTag = processTag;
                ipcParam.targetProcessName = processName;
                ipcParam.async = true;
            }
            return ipcParam;
        }

    }
}
