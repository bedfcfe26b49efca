/*
 * Base activity for the game process that can report its lifecycle to the main process and offers
 * helpers to hide the system bars and to clear a fixed screen orientation. Each lifecycle override
 * calls super first. Then, only when isLifeCycleReportEnabled returns true, it builds message 9000
 * with a code (1 create, 4 start, 2 resume, 3 pause, 5 stop, 6 destroy) and sends it through
 * BBGameEngine.
 */
package com.ralbetec.android.gameengine.library.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.ralbetec.android.base.util.LogUtil2;
import com.ralbetec.android.gameengine.base.component.BaseLocaleActivity;
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;
import com.ralbetec.android.gameengine.library.BBGameEngine;
import com.ralbetec.android.util.VirtualKeyUtil;

import java.lang.reflect.Field;

public class BaseActivity extends BaseLocaleActivity {

    private static String logTag = "子包游戏--BaseGameActivity";


    /**
     * 构建生命周期消息
     *
     * @param lifeCycle 当前Activity所处生命周期
     */
    private Message buildLifeCycleMessage(int lifeCycle) {
        // Returns null when no game lifecycle listener is set, and sendMessage drops null, so
        // nothing is sent in that case.
        if (BBGameEngine.getInstance().getGameLifeCycleListener() == null) {
            return null;
        }
        Message msg = Message.obtain(null, 9000);
        Bundle bundle = new Bundle();
        bundle.putInt("lifeCycle", lifeCycle);
        //获取当前对象的名
        bundle.putString("className", getClass().getName());

        GameInfoBean currentProcessGameInfo = BBGameEngine.getInstance().getCurrentProcessGameInfo();
        //根据gameID判断是否为游戏Activity
        if (currentProcessGameInfo != null) {
            // gameId is left out of the bundle when the process has no current game info.
            bundle.putString("gameId", currentProcessGameInfo.id);
        }

        //记录现在所处的生命周期
        LogUtil2.infoFormat(logTag, "通知主进程当前生命周期 " + lifeCycle);
        msg.setData(bundle);
        return msg;
    }

    /**
     * 发送信息
     *
     * @param msg 待发送的消息
     */
    private void sendMessage(Message msg) {
        if (msg == null) {
            return;
        }

        BBGameEngine.getInstance().sendMsgToServer(msg, null);
    }

    /**
     * 取消屏幕旋转(屏幕锁定)
     *
     * @return 取消是否成功
     */
    protected boolean unlockOrientation() {
        try {
            // Writes the framework's private mActivityInfo field directly; any reflection failure
            // is caught, and the method returns false.
            Field mActivityInfo = Activity.class.getDeclaredField("mActivityInfo");
            mActivityInfo.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) mActivityInfo.get(this);
            // UNSPECIFIED lets the system choose the orientation again, undoing a fixed one set in
            // the manifest.
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            mActivityInfo.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 隐藏底部虚拟按键UI
     */
    protected void hideSystemUi() {
        View view = getWindow().getDecorView();
        if (view != null) {
            // The immersive sticky flag together with the hide flags keeps the bars hidden,
            // letting them reappear only briefly on a swipe; the layout flags let content draw
            // where the bars were.
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            view.setSystemUiVisibility(flag);
        }

        // Called even when view is null.
        VirtualKeyUtil.hideVirtualKey(view);
    }

    /**
     * 是否将自身的生命周期上报给主进程,供子类重写
     */
    protected boolean isLifeCycleReportEnabled() {
        // Off by default; BaseGameActivity turns it on.
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isLifeCycleReportEnabled()) {
            sendMessage(buildLifeCycleMessage(1));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isLifeCycleReportEnabled()) {
            sendMessage(buildLifeCycleMessage(6));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isLifeCycleReportEnabled()) {
            sendMessage(buildLifeCycleMessage(3));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLifeCycleReportEnabled()) {
            sendMessage(buildLifeCycleMessage(2));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isLifeCycleReportEnabled()) {
            sendMessage(buildLifeCycleMessage(4));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isLifeCycleReportEnabled()) {
            sendMessage(buildLifeCycleMessage(5));
        }
    }
}
