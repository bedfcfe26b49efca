/*
 * Reacts to the warning dialog's buttons through the manager's shared fields: confirm runs the
 * stored next action, and dismiss clears both fields so a new dialog can show.
 */
package com.ralbetec.jalnoren.wmrecommend.core.business;

import com.ralbetec.jalnoren.wmrecommend.base.WMRLog;
import com.ralbetec.jalnoren.wmrecommend.core.interfaces.IWMRDialogCallback;

/**
 * 第三方弹窗回调
 */
public final class ThirdPartyDialogCallback implements IWMRDialogCallback {

    public final ThirdPartyAppLaunchDialogManager owner;

    public ThirdPartyDialogCallback(ThirdPartyAppLaunchDialogManager owner) {
        this.owner = owner;
    }

    @Override
    public void show() {

    }

    @Override
    public void confirm() {
        WMRLog.i("WMR_提示弹窗", "confirm");
        //执行点击逻辑
        if (owner.dialogInfo.getNextAction() != null) {
            owner.dialogInfo.getNextAction().run();
        }
    }

    @Override
    public void cancel() {
        WMRLog.i("WMR_提示弹窗", "cancel");
    }

    //销毁
    @Override
    public void dismiss() {
        WMRLog.i("WMR_提示弹窗", "dismiss");
        //重置弹窗信息
        owner.dialogInfo = null;
        owner.dialog = null;
    }


}
