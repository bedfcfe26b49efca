package com.ralbetec.android.account.base.bean;

/**
 * The QR code a device shows for logging in from another device.
 */
public class LoginQRCodeBean {
}
