package com.ralbetec.android.account.ordercenter.bean;

/**
 * One right a VIP package gives, as the package list sends it.
 */
public class ProductRightsBean {
}
