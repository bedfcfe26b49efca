/*
 * Holds the state that ad managers share: the host activity behind a weak reference, which
 * subclasses must check for null, plus a dialog, an anti-addiction flag, the game bean and the
 * business callback. The AD_CALL_STAUS constants record the last show or hide request.
 */
package com.ralbetec.android.game.ad;

import android.app.Activity;
import android.app.Dialog;

import com.ralbetec.android.game.bean.SimpleGameBean;

import java.lang.ref.WeakReference;

class AdViewAdapter {
    /**
     * 广告展示接口调用状态 无需调用
     */
    public static final int AD_CALL_STAUS_NONE = 0;
    /**
     * 广告展示接口调用状态 调用显示
     */
    public static final int AD_CALL_STAUS_SHOW = 1;
    /**
     * 广告展示接口调用状态 调用隐藏
     */
    public static final int AD_CALL_STAUS_HIDE = 2;
    protected WeakReference<Activity> weakReferenceContext;
    protected Dialog dialog;
    protected boolean isShowAntiAddictionCheck = false;
    protected SimpleGameBean mSimpleGameBean;
    protected IGameAdBusiness iGameAdBusiness;


    public AdViewAdapter(IGameAdBusiness gameAdBusiness) {
        iGameAdBusiness = gameAdBusiness;
    }
}
