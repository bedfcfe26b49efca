package com.ralbetec.android.account.base.bean.pay;

/**
 * One payment channel's QR code for an order (IQrCodePayResultListener.getQrCode hands a list of
 * them to the screen). No caller reads a field of it yet, so it declares none.
 */
public class QrCodePayDataInfo {
}
