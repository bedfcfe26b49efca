/*
 * Implements ILockStateInterceptor with an eagerly created private instance and adds no methods of
 * its own.
 */
package com.ralbetec.jalnoren.packmanager;

import com.ralbetec.jalnoren.packmanager.template.ILockStateInterceptor;

/**
 * 游戏包锁机制
 *
 */

public class LockStateManager implements ILockStateInterceptor {

    private static LockStateManager INSTANCE = new LockStateManager();

}
