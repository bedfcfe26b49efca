/*
 * Sends messages from the native side down to game engines. Each public static overload funnels
 * into gameCallback, which fills in a default action type, builds one action string through
 * EngineHelper and logs it. CommonAction messages go straight to the engines in this process,
 * while other types go through commonGameCallback, which is annotated as a dynamic async IPC entry
 * point and receives a DynamicIPCParam naming the target process. The nested builder lets a caller
 * pick a process tag or process name and then uses the same path.
 */
package com.ralbetec.jalnoren.engine;

import android.text.TextUtils;

import com.ralbetec.jalnoren.engine.template.IEngineCallbackV2;
import com.ralbetec.jalnoren.ipc.DynamicIPCAnnotation;
import com.ralbetec.jalnoren.ipc.bean.DynamicIPCParam;

public class EngineCallbackManager {
    /**
     * Process tag used by getActiveCallback, and by gameCallback as the IPC target when
     * multi-process callbacks are enabled.
     */
    public static final String BBGameProcessTAG = "BBGameProcess";
    private static final String GAME_CALLBACK_STARTGAME = "StartGame";
    private static final String GAME_CALLBACK_LOADGAME = "LoadGame";
    private static final String GAME_CALLBACK_EXITGAME = "ExitGame";
    /**
     * Action type for the built-in start, load and exit messages, which gameCallback delivers
     * directly in this process instead of through the IPC entry point.
     */
    protected static final String ACTION_TYPE = "CommonAction";
    /**
     * Fallback action type applied when a caller gives an action but no action type.
     */
    protected static final String ACTION_TYPE_COMMON_CALLBACK = "CommonCallback";
    private static final String TAG = "EngineCallback";

    /**
     * Called only for the CommonAction type, so these messages skip commonGameCallback and its IPC
     * parameter.
     */
    private static void commonActionCallback(int engineType, String actionValue) {
        // engineType 0 dispatches to engines 1 and 2
        if (engineType == 0) {
            commonGameCallbackImpl(1, actionValue);
            commonGameCallbackImpl(2, actionValue);
        } else {
            commonGameCallbackImpl(engineType, actionValue);
        }
    }

    public static void commonCallback(String action) {
        commonCallback(0, null, action, null);
    }

    public static void commonCallback(String actionType, String action, String params) {
        commonCallback(0, actionType, action, params);
    }

    public static void commonCallback(String action, String params) {
        commonCallback(0, null, action, params);
    }

    public static void commonCallback(int engineType, String actionType, String action, String params) {
        gameCallback(engineType, actionType, action, params);
    }

    /**
     * Annotated as a dynamic async IPC entry point; its body delivers to the engines the same way
     * commonActionCallback does.
     */
    @DynamicIPCAnnotation(isDynamic = true, async = true)
    public static void commonGameCallback(DynamicIPCParam paramBean, int engineType, String actionValue) {
        // engineType 0 dispatches to engines 1 and 2
        if (engineType == 0) {
            commonGameCallbackImpl(1, actionValue);
            commonGameCallbackImpl(2, actionValue);
        } else {
            commonGameCallbackImpl(engineType, actionValue);
        }
    }

    /**
     * Exceptions from engine lookup or delivery are caught and printed, so a failure in engine 1
     * does not stop delivery to engine 2 when engineType is 0.
     */
    private static void commonGameCallbackImpl(int engineType, String actionValue) {
        try {
            IEngineCallbackV2 engine = EngineFactory.getEngine(engineType);
            if (engine != null) {
                engine.commonGameCallback(actionValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends ExitGame as a CommonAction to engine type 0.
     */
    public static void existGame() {
        gameCallback(ACTION_TYPE, GAME_CALLBACK_EXITGAME);
    }

    public static void gameCallback(String actionType) {
        gameCallback(0, actionType);
    }

    public static void gameCallback(String actionType, String action) {
        gameCallback(0, actionType, action);
    }

    public static void gameCallback(String actionType, String action, String params) {
        gameCallback(0, actionType, action, params);
    }

    public static void gameCallback(int engineType, String actionType) {
        gameCallback(engineType, actionType, null);
    }

    public static void gameCallback(int engineType, String actionType, String action) {
        gameCallback(engineType, actionType, action, null);
    }

    /**
     * Example: actionType null with action "foo" becomes CommonCallback and goes through
     * commonGameCallback; if both actionType and action are empty, the call is logged as an error
     * and dropped.
     */
    public static void gameCallback(int engineType, String actionType, String action, String params) {
        if (TextUtils.isEmpty(actionType) && !TextUtils.isEmpty(action)) {
            actionType = ACTION_TYPE_COMMON_CALLBACK;
        }
        if (TextUtils.isEmpty(actionType)) {
            //提示出错
            EngineLogHelper.printLog(TAG,
                    "给游戏层发送消息："
                    , "engineType = " + engineType
                    , "actionType = " + actionType
                    , "action = " + action
                    , "params = " + params,
                    "参数异常：gameCallback 参数不能为空"
            );
            return;
        }
        // The same string is both logged and delivered, so the log shows exactly what the engine
        // receives.
        String actionStr = EngineHelper.createActionStr(actionType, action, params);
        EngineLogHelper.printLog(TAG,
                "给游戏层发送消息："
                , actionStr
                , getDesc(actionType, action, params));
        // CommonAction messages always stay in this process, whatever the multi-process setting.
        if (TextUtils.equals(ACTION_TYPE, actionType)) {
            commonActionCallback(engineType, actionStr);
            return;
        }
        DynamicIPCParam ipcParam = null;
        // When multi-process callbacks are enabled, other action types are tagged for the game
        // process; otherwise commonGameCallback receives a null param.
        if(EngineHelper.multiProcessCallbackEnable()){
            ipcParam = new DynamicIPCParam();
            ipcParam.processTag = BBGameProcessTAG;
        }
        commonGameCallback(ipcParam, engineType, actionStr);
    }

    /**
     * Builder preset to the game process tag, the same target gameCallback uses when multi-process
     * callbacks are on.
     */
    public static EngineCallbackBuilder getActiveCallback(){
        return new EngineCallbackBuilder().setProcessTag(BBGameProcessTAG);
    }

    public static EngineCallbackBuilder getCallbackByTag(String processTag){
        return new EngineCallbackBuilder().setProcessTag(processTag);
    }

    public static EngineCallbackBuilder getCallbackByProcessName(String processName){
        return new EngineCallbackBuilder().setProcessName(processName);
    }
    /**
     * Builder with no target: its getIPCParam returns null until a tag or process name is set.
     */
    public static EngineCallbackBuilder newBuilder(){
        return new EngineCallbackBuilder();
    }

    /**
     * Only CommonAction start, exit and load messages get their own label; anything else,
     * including a null action, gets the custom-callback label.
     */
    private static String getDesc(String actionType, String action, String params) {
        if (!TextUtils.equals(ACTION_TYPE, actionType) || action == null) {
            return "自定义回调";
        }
        switch (action) {
            case GAME_CALLBACK_STARTGAME:
                return "通知游戏层开始游戏";
            case GAME_CALLBACK_EXITGAME:
                return "通知游戏层退出游戏";
            case GAME_CALLBACK_LOADGAME:
                return "通知游戏层加载游戏";
            default:
                return "自定义回调";

        }
    }
    public static void loadGame() {
        gameCallback(ACTION_TYPE, GAME_CALLBACK_LOADGAME);
    }

    public static void loadGame(String params) {
        gameCallback(ACTION_TYPE, GAME_CALLBACK_LOADGAME, params);
    }

    public static void loadGame(int engineType) {
        gameCallback(engineType, ACTION_TYPE, GAME_CALLBACK_LOADGAME);
    }

    /**
     * Stores params as the game config through EngineHelper before notifying the engines; the
     * other loadGame overloads do not do this.
     */
    public static void loadGame(int engineType, String params) {
        EngineHelper.setGameConfig(params);
        gameCallback(engineType, ACTION_TYPE, GAME_CALLBACK_LOADGAME, params);
    }

    /**
     * When EngineHelper.needEndSplash() is true, checkEndSplash() runs instead and this call sends
     * no StartGame message.
     */
    public static void startGame() {
        if (EngineHelper.needEndSplash()) {
            EngineHelper.checkEndSplash();
            return;
        }
        gameCallback(ACTION_TYPE, GAME_CALLBACK_STARTGAME);
    }

    public static void startGame(int engineType) {
        if (EngineHelper.needEndSplash()) {
            EngineHelper.checkEndSplash();
            return;
        }
        gameCallback(engineType, ACTION_TYPE, GAME_CALLBACK_STARTGAME);
    }

    public static void existGame(int engineType) {
        gameCallback(engineType, ACTION_TYPE, GAME_CALLBACK_EXITGAME);
    }

    /**
     * Fluent target selector: the setters return the builder, so a tag or a process name can be
     * chained before a message is sent.
     */
    public static class EngineCallbackBuilder{
        private String processTag;
        private String processName;

        public EngineCallbackBuilder setProcessTag(String processTag) {
            this.processTag = processTag;
            return this;
        }

        public EngineCallbackBuilder setProcessName(String processName) {
            this.processName = processName;
            return this;
        }
        /**
         * Returns null when neither a tag nor a name is set; otherwise an async param that carries
         * both, where one of them may be empty.
         */
        private DynamicIPCParam getIPCParam(){
            if(!TextUtils.isEmpty(processTag) || !TextUtils.isEmpty(processName)){
                DynamicIPCParam ipcParam = new DynamicIPCParam();
                ipcParam.processTag = processTag;
                ipcParam.targetProcessName = processName;
                ipcParam.async = true;
                return ipcParam;
            }
            return null;
        }
        public void commonCallback(String action) {
            commonCallback(0, null, action, null);
        }

        public void commonCallback(String actionType, String action, String params) {
            commonCallback(0, actionType, action, params);
        }

        public void commonCallback(String action, String params) {
            commonCallback(0, null, action, params);
        }

        public void commonCallback(int engineType, String actionType, String action, String params) {
            gameCallback(engineType, actionType, action, params);
        }

        /**
         * Unlike the static gameCallback, this version has no in-process shortcut for
         * CommonAction: every action type goes through commonGameCallback with the builder's
         * param.
         */
        public void gameCallback(int engineType, String actionType, String action, String params) {
            if (TextUtils.isEmpty(actionType) && !TextUtils.isEmpty(action)) {
                actionType = ACTION_TYPE_COMMON_CALLBACK;
            }
            if (TextUtils.isEmpty(actionType)) {
                //提示出错
                EngineLogHelper.printLog(TAG,
                        "给游戏层发送消息："
                        , "engineType = " + engineType
                        , "actionType = " + actionType
                        , "action = " + action
                        , "params = " + params,
                        "参数异常：gameCallback 参数不能为空"
                );
                return;
            }
            String actionStr = EngineHelper.createActionStr(actionType, action, params);
            EngineLogHelper.printLog(TAG,
                    "给游戏层发送消息："
                    , actionStr
                    , getDesc(actionType, action, params));
            commonGameCallback(getIPCParam(), engineType, actionStr);
        }
    }




}
