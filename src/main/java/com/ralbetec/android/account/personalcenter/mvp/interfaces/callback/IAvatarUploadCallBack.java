package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

/**
 * 头像上传回调
 */
public interface IAvatarUploadCallBack extends ICallBack {
    /**
     * 头像上传回调
     *
     * @param avatarUrl 头像地址
     * @param code      结果码
     */
    void onAvatarUploaded(String avatarUrl,int code);
}
