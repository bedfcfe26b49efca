/*
 * Decides whether to raise a one-time notification when a mini game hits a known WebGL-related
 * script error. markGameLoaded records a loaded flag in the ProcessGameSP store.
 * checkGameException acts only when that flag is set, all inputs and the notify listener are
 * present, and the description contains one of three error texts. Each instance notifies at most
 * once.
 */
package com.ralbetec.android.game.helper;

import android.app.Activity;

import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.interfaces.INotifyEventListener;
import com.ralbetec.android.game.interfaces.INotifyHandleListener;

/**
 * 小游戏运行时异常检查器
 *
 */

public class GameRuntimeExceptionChecker {
    private static final String SP_GAME_LOADED = "sp_game_loaded";
    private boolean isShowNotification;
    private GameRuntimeExceptionChecker() {

    }

    public static GameRuntimeExceptionChecker build() {
        return new GameRuntimeExceptionChecker();
    }

    public void checkGameException(SimpleGameBean bean, Activity activity, String description) {
        if (bean == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (description == null) {
            return;
        }
        INotifyHandleListener notifyHandleListener = BBGame.getInstance().getNotifyHandleListener();
        if (notifyHandleListener == null) {
            return;
        }
        if (isShowNotification) {
            return;
        }
        if (!SpUtil.getNamed("ProcessGameSP")
                .getBoolean(SP_GAME_LOADED, false)) {
            return;
        }
        boolean isWebGLError = description.contains("Cannot read properties of null (reading 'getParameter')")
                || description.contains("Cannot read property 'getParameter' of null")
                || description.contains("Failed to execute 'shaderSource' on 'WebGLRenderingContext': parameter 1 is not of type 'WebGLShader'");
        if (!isWebGLError) {
            return;
        }
        // Set before the listener runs, so later calls on this instance return early. The
        // listener's answer is ignored by the empty callback.
        isShowNotification = true;
        notifyHandleListener.result(bean, activity, 1, new INotifyEventListener() {
            @Override
            public void notify(boolean needNotify) {
            }
        });
    }

    /**
     * Writes the flag only when a notify listener exists, and nothing in this class clears it.
     */
    public void markGameLoaded() {
        INotifyHandleListener notifyHandleListener = BBGame.getInstance().getNotifyHandleListener();
        if (notifyHandleListener == null) {
            return;
        }
        SpUtil.getNamed("ProcessGameSP")
                .putBoolean(SP_GAME_LOADED, true);
    }
}
