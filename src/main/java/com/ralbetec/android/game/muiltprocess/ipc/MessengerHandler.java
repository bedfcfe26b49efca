package com.ralbetec.android.game.muiltprocess.ipc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ralbetec.android.antiaddiction.AntiAddictionCheckOperation;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.muiltprocess.ProcessInfoManager;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.gameengine.base.business.ifs.IGameLifeCycleListener;
import com.ralbetec.android.gameengine.base.business.ifs.IOpenListener;
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;
import com.ralbetec.android.gameengine.library.BBGameEngine;
import com.ralbetec.android.gameengine.library.process.AppProcessInfo;
import com.ralbetec.android.gameengine.library.process.GameEngineProcessInfoManager;

/**
 * The main process's side of MessengerService. A mini-program process registers its messenger
 * (5001, "gameId" and replyTo, the codes the package-game processes use) and unregisters it when it
 * exits (6002); a shown mini-program starts the play-time check and count (5100), a hidden one
 * pauses it (5101), as the package-game processes ask; 1214 comes from the service itself when a slot is reused: the mini-program of that
 * slot is told (1214) and forgotten. For the package-game processes (packageGame) 5001 registers the
 * messenger under "processName" and binds that slot to the game (a slot pushed out of the engine's
 * cache is told to finish, 1000), 6002 frees that game's process slot in GameEngineProcessInfoManager,
 * 6000 answers the game's open listener with the load result, 5104 (the game exits) ends the
 * anti-addiction check as the graft games' exit does, 8000/8001 are the capsule menu's collect and
 * forbid, and 9000 hands the game screens' lifecycle to the engine's lifecycle listener.
 */
public class MessengerHandler extends Handler {
    private static final String TAG = "自研--MessengerHandler";

    private final boolean packageGame;

    public MessengerHandler() {
        this(false);
    }

    public MessengerHandler(boolean packageGame) {
        super(Looper.getMainLooper());
        this.packageGame = packageGame;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        String gameId = data != null ? data.getString("gameId") : null;
        switch (msg.what) {
            case 5001:
                if (packageGame) {
                    GameEngineProcessInfoManager.getInstance().putMessenger(data.getString("processName"), msg.replyTo);
                    GameEngineProcessInfoManager.getInstance().bindProcessToGame(data.getString("processName"), gameId, (evicted, slot) -> {
                        Messenger old = GameEngineProcessInfoManager.getInstance().getMessenger((String) evicted);
                        try {
                            if (old != null) {
                                Message finish = Message.obtain(null, 1000);
                                finish.getData().putString("processName", (String) evicted);
                                old.send(finish);
                            }
                        } catch (RemoteException e) {
                            L.d(TAG, "清理进程消息发送失败: " + evicted);
                        }
                    });
                } else if (!TextUtils.isEmpty(gameId) && msg.replyTo != null) {
                    ProcessInfoManager.getDefault().getMessengerMap().put(gameId, msg.replyTo);
                }
                break;
            case 6002:
                AppProcessInfo processInfo = packageGame ? GameEngineProcessInfoManager.getInstance().getProcessInfoByGameId(gameId) : null;
                if (processInfo != null) {
                    GameEngineProcessInfoManager.getInstance().unbindProcess(processInfo.getProcessName());
                } else if (!packageGame && !TextUtils.isEmpty(gameId)) {
                    ProcessInfoManager.getDefault().getMessengerMap().remove(gameId);
                }
                break;
            case 6000:
                IOpenListener openListener = packageGame ? BBGameEngine.getInstance().getIOpenListenerAndRemove(gameId, true) : null;
                if (openListener != null) {
                    openListener.onOpenResult(data.getBoolean("isSuccess"), data.getString("desc"));
                }
                break;
            case 5104:
                AntiAddictionCheckOperation.getInstance().onCheckPassed();
                break;
            case 8000:
                BBGameEngine.getInstance().collect(GsonUtils.fromJson(data.getString("gameInfoBean"), GameInfoBean.class));
                break;
            case 8001:
                BBGameEngine.getInstance().forbidden(GsonUtils.fromJson(data.getString("gameInfoBean"), GameInfoBean.class));
                break;
            case 9000:
                IGameLifeCycleListener lifeCycleListener = BBGameEngine.getInstance().getGameLifeCycleListener();
                if (lifeCycleListener != null) {
                    switch (data.getInt("lifeCycle")) {
                        case 1: lifeCycleListener.onCreate(); break;
                        case 2: lifeCycleListener.onResume(); break;
                        case 3: lifeCycleListener.onPause(); break;
                        case 4: lifeCycleListener.onStart(gameId); break;
                        case 5: lifeCycleListener.onStop(gameId); break;
                        default: break;
                    }
                }
                break;
            case 5100:
                AntiAddictionCheckOperation.getInstance().onRestPeriodStarted();
                break;
            case 5101:
                AntiAddictionCheckOperation.getInstance().onPlayResumed();
                break;
            case 1214:
                String key = msg.obj instanceof String ? (String) msg.obj : null;
                if (TextUtils.isEmpty(key)) {
                    break;
                }
                Messenger messenger = ProcessInfoManager.getDefault().getMessengerMap().remove(key);
                if (messenger != null) {
                    try {
                        messenger.send(Message.obtain(null, 1214));
                    } catch (RemoteException e) {
                        L.d(TAG, "清理进程消息发送失败: " + key);
                    }
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
