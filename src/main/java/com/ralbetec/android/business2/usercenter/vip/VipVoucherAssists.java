package com.ralbetec.android.business2.usercenter.vip;

/**
 * 优惠卷辅助类
 */
public class VipVoucherAssists {
}
