package com.ralbetec.android.gameengine.base.business.ifs;

import android.app.Activity;

/**
 * 返回按钮点击监听
 */
public interface IBackBtnClickListener {


    /**
     * 返回按钮点击事件
     *
     * @param activity 游戏当前页面
     * @param gameName 游戏名称
     */
    void onBackBtnClick(Activity activity, String gameName);

}
