/*
 * Avatar-upload presenter implementing IAvatarUpload. Its protected constructor passes null as the
 * single BasePresenter constructor argument.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.base.mvp.BasePresenter;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.IAvatarUpload;

/**
 * Description:<br/>
 * 头像上传Presenter层关联View层和model层实现
 *
 */
public class AvatarUploadPresenter extends BasePresenter implements IAvatarUpload {

    protected AvatarUploadPresenter() {
        super(null);
    }
}
