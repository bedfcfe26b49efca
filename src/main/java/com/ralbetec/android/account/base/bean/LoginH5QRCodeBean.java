package com.ralbetec.android.account.base.bean;

/**
 * The QR code of the H5 login page.
 */
public class LoginH5QRCodeBean {
}
