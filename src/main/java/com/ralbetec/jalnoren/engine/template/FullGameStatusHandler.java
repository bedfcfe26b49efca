/*
 * Turns a status string into one of four abstract full-screen hooks: "3", "4", "5" and "6" map to
 * intoGame, leaveWelcomeScene, backToWelcomeScene and goBackToHomePage. Any other value falls
 * through to GameStatusHandler.gameStatus. A null or empty status is dropped, and exceptions from
 * a hook or the parent are printed rather than thrown.
 */
package com.ralbetec.jalnoren.engine.template;

import android.text.TextUtils;

/**
 * 全屏的一些操作复用
 */
public abstract class FullGameStatusHandler extends GameStatusHandler {

    @Override
    public void gameStatus(String status) {
        if(TextUtils.isEmpty(status)) {
            return;
        }

        try{
            switch (status) {
                case "3"://准备进入游戏
                    intoGame();
                    break;
                case "4"://离开游戏欢迎界面
                    leaveWelcomeScene();
                    break;
                case "5":// 切换回欢迎界面
                    backToWelcomeScene();
                    break;
                case "6":// 返回主界面
                    goBackToHomePage();
                    break;
                default:
                    // Statuses not handled here, such as "1", reach the parent handler inside the
                    // same try.
                    super.gameStatus(status);
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * 游戏开始，倒计时结束
     */
    public abstract void intoGame();

    /**
     * 游戏退出到欢迎界面、
     */
    public abstract void backToWelcomeScene();


    /**
     * 结束引导页
     */
    public abstract void leaveWelcomeScene();

    /**
     * 回到主页面
     */
    public abstract void goBackToHomePage();

    @Override
    public void cancelExit() {

    }

}
