package com.ralbetec.android.game.adapter.account;

import android.app.Activity;

/**
 * The account service for senders of version 3 (IAccountServiceSendV3 adds no call to V2).
 */
public class AccountServiceV3 extends AccountServiceV2 {
    public AccountServiceV3(Activity context, IAccountServiceSend send) {
        super(context, send);
    }
}
