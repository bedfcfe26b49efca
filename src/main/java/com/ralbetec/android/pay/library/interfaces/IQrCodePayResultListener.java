/*
 * Pay listener extended with callbacks for QR code payment configuration and for a reLogin signal.
 */
package com.ralbetec.android.pay.library.interfaces;

import com.ralbetec.android.account.base.bean.pay.QrCodePayDataInfo;

import java.util.List;

public interface IQrCodePayResultListener extends IOnPayResultListener {
    @Override
    void result(Object data);
    void getQrCode(List<QrCodePayDataInfo> payConfigList,String token,String goodName);
    void reLogin();
}
