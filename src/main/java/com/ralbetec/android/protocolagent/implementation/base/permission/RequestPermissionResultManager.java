/*
 * Holds a raw list per instance and creates one shared instance inside a nested holder class,
 * which the JVM initializes on first access to that holder.
 */
package com.ralbetec.android.protocolagent.implementation.base.permission;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取权限结果的管理类
 *
 */

public class RequestPermissionResultManager {

    private List items = new ArrayList();

    /**
     * 静态内部类，用于产生默认的实例
     * */

    private static class Holder {
        private static final RequestPermissionResultManager instance = new RequestPermissionResultManager();
    }
}
