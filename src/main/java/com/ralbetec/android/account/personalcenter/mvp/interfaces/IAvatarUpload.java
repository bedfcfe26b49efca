package com.ralbetec.android.account.personalcenter.mvp.interfaces;

/**
 * 头像上传接口
 */
public interface IAvatarUpload {
}
