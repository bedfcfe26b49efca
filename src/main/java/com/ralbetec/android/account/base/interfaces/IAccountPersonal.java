package com.ralbetec.android.account.base.interfaces;

/**
 * @文件描述：与个人中心交互的接口
 */
public interface IAccountPersonal {
}
