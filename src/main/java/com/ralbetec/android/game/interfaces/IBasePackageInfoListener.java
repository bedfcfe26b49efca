/*
 * Callback that receives a package name together with its new PackageBean.
 */
package com.ralbetec.android.game.interfaces;

import com.ralbetec.android.game.bean.PackageBean;

/**
 * 小程序包信息更新（请求到新的包信息时）。
 */
public interface IBasePackageInfoListener {

    void upateInfo(String packageName, PackageBean packageInfo);
}
