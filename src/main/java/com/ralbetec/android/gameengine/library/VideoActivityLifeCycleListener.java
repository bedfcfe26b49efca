/*
 * Reports a video activity's lifecycle from the game process to the main process by sending
 * message 9000. The message carries a lifecycle code, the class name, and the current game's id
 * when one is set. The codes match BaseActivity: 1 create, 2 resume, 3 pause, 4 start, 5 stop; the
 * url arguments are not sent.
 */
package com.ralbetec.android.gameengine.library;

import android.os.Bundle;
import android.os.Message;

import com.ralbetec.android.base.util.LogUtil2;
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;
import com.ralbetec.android.protocolagent.video.VideoActivityLifeCycleManager;

/**
 * 描述：子进程Video Activity生命周期监听，向主进程发送消息
 */
public class VideoActivityLifeCycleListener implements VideoActivityLifeCycleManager.LifeCycleListener {

    @Override
    public void onCreate() {
        sendMessage(buildLifeCycleMessage(1));
    }

    @Override
    public void onStart(String url) {
        sendMessage(buildLifeCycleMessage(4));
    }

    @Override
    public void onResume() {
        sendMessage(buildLifeCycleMessage(2));
    }

    @Override
    public void onPause() {
        sendMessage(buildLifeCycleMessage(3));
    }

    @Override
    public void onStop(String url) {
        sendMessage(buildLifeCycleMessage(5));
    }

    /**
     * 构建生命周期消息
     *
     * @param lifeCycle 当前Activity所处生命周期
     */
    private Message buildLifeCycleMessage(int lifeCycle) {
        // No message is built, and so none is sent, while no game lifecycle listener is
        // registered.
        if (BBGameEngine.getInstance().getGameLifeCycleListener() == null) {
            return null;
        }

        Message msg = Message.obtain(null, 9000);
        Bundle bundle = new Bundle();
        bundle.putInt("lifeCycle", lifeCycle);
        // This is the listener's own class name, not the activity's.
        bundle.putString("className", getClass().getName());

        GameInfoBean currentProcessGameInfo = BBGameEngine.getInstance().getCurrentProcessGameInfo();
        //根据gameID判断是否为游戏Activity
        if (currentProcessGameInfo != null) {
            bundle.putString("gameId", currentProcessGameInfo.id);
        }

        LogUtil2.infoFormat("子包游戏--VideoActivityLifeCycleListener", "通知主进程当前生命周期 " + lifeCycle);
        msg.setData(bundle);
        return msg;
    }

    /**
     * 发送信息
     *
     * @param msg 待发送给主进程的消息
     */
    private void sendMessage(Message msg) {
        if (msg == null) {
            return;
        }

        BBGameEngine.getInstance().sendMsgToServer(msg, null);
    }


}
