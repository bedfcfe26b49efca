package com.ralbetec.android.protocolagent.implementation.base.permission;

/**
 * 权限监听
 *
 */
public interface RequestPermissionListener {
}
