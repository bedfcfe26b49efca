/*
 * Presenter for SMS codes that passes its LifecycleOwner to the base presenter and owns a private
 * SmsCodeModel.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import androidx.lifecycle.LifecycleOwner;

import com.ralbetec.android.account.personalcenter.mvp.BasePersonalCenterPresenter;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.ISmsCode;
import com.ralbetec.android.account.personalcenter.mvp.model.SmsCodeModel;

public class SmsCodePersonalCenterPresenter extends BasePersonalCenterPresenter implements ISmsCode {

    /**
     * Each presenter instance gets its own model, created together with the instance.
     */
    private SmsCodeModel model = new SmsCodeModel();

    public SmsCodePersonalCenterPresenter(LifecycleOwner owner) {
        super(owner);
    }

}
