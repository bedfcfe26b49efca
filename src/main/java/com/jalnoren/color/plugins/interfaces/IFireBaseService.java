package com.jalnoren.color.plugins.interfaces;

import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteBaseProvider;

/**
 * Desc Firebase平台
 */
public interface IFireBaseService extends IARouteBaseProvider {

    /**
     * 远程配置
     */
    IFireBaseRemoteConfig getRemoteConfig();

    /**
     * 自定义错误日志上报
     */
    IFireBaseCrashlytics getCrashlytics();
}
