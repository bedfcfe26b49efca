/*
 * Callback for an avatar upload that receives the avatar URL and an integer error code, and
 * inherits onError and handleError.
 */
package com.ralbetec.android.business2.usercenter.base.callbacks;

public interface OnAvatarUploadCallBack extends OnBaseCallback {
    void onAvatarUploaded(String avatarUrl, int errorCode);

}
