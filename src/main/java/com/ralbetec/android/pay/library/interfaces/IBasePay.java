/*
 * Common contract extended by every pay interface here, adding paying status and interruption to
 * the IModuleInit lifecycle.
 */
package com.ralbetec.android.pay.library.interfaces;

import com.ralbetec.android.modulelibrary.interfaces.IInitResultListener;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInfo;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInit;

public interface IBasePay extends IModuleInit {
    void init(IModuleInfo moduleInfo, IInitResultListener initResultListener) throws Exception;

    /**
     * The assist helpers return false in place of this when no module is registered.
     */
    boolean isPayingCurrentStatus();

    void interruptPay();
}
