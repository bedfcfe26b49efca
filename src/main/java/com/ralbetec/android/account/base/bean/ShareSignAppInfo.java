package com.ralbetec.android.account.base.bean;

/**
 * The share-sign app info a login presenter asks the server for.
 */
public class ShareSignAppInfo {
}
