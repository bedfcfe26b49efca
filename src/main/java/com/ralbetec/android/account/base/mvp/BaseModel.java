/*
 * Base for account models: each construction registers the account converter factory on the
 * default network client again. The getters read the current token and account id from the account
 * center singleton.
 */
package com.ralbetec.android.account.base.mvp;

import com.ralbetec.android.account.base.BBAccountCenter;
import com.ralbetec.android.account.base.newrok.convert.AccountConverterFactory;
import com.ralbetec.jalnoren.network.BBNetwork;

public class BaseModel {

    public BaseModel() {
        BBNetwork.getDefault().addConverterFactory(AccountConverterFactory.create());
    }

    public String getUserToken() {
        return BBAccountCenter.getInstance().getUserToken();
    }

    public String getAccountId() {
        return BBAccountCenter.getInstance().getAccountId();
    }

}
