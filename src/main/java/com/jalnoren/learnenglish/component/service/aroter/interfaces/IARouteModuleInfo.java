/*
 * Supplies the four lists of ARouter paths that ARouteModuleManager resolves. Each element is cast
 * to String there, so every list must hold path strings.
 */
package com.jalnoren.learnenglish.component.service.aroter.interfaces;

import java.util.List;

public interface IARouteModuleInfo {

    /***
     * 含义：为了activityResult自动传递过程统一管理
     */
    public List getActivityResultClasses();

    /***
     * 含义：统一进行模块初始化
     */
    public List getInitProviders();

    /***
     * 含义：模块初始化所需的权限
     */
    public List getPermissionProviders();

    /**
     * 含义：模块初始化所的生命周期
     */
    public List getLifecycleClasses();
}
