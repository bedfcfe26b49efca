/*
 * Base ARouter provider type whose init, permissionAgreeInit and release all default to no-ops.
 * ARouteModuleManager calls permissionAgreeInit from initPermissionProviders.
 */
package com.jalnoren.learnenglish.component.service.aroter.interfaces;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IARouteBaseProvider extends IProvider {
    @Override
    default void init(Context context) {
    }

    default void permissionAgreeInit() {
        // 权限确定告知之后的初始化方法
    }

    default void release() {

    }
}
