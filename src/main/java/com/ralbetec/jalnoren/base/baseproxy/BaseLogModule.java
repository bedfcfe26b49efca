/*
 * The single ILog instance is created once with the module, and getIModuleImpl returns that same
 * object every time. Its debug, info and error calls forward to LogUtil. warnFormat instead goes
 * to the LogManager singleton, since this code calls no warn method on LogUtil.
 */
package com.ralbetec.jalnoren.base.baseproxy;

import com.ralbetec.android.base.IModule;
import com.ralbetec.android.base.module.ILog;
import com.ralbetec.jalnoren.base.impl.LogManager;
import com.ralbetec.jalnoren.base.proxy.LogUtil;

/**
 * The "log" module BBInitHelper registers: BaseBB.getLog() calls land in the base LogUtil.
 */
public class BaseLogModule implements IModule<ILog> {

    private final ILog log = new ILog() {
        @Override
        public void debugFormat(String format, Object... args) {
            LogUtil.d(format, args);
        }

        @Override
        public void errorFormat(String format, Object... args) {
            LogUtil.e(format, args);
        }

        @Override
        public void infoFormat(String format, Object... args) {
            LogUtil.i(format, args);
        }

        @Override
        public void warnFormat(String format, Object... args) {
            LogManager.getInstance().warnFormat(format, args);
        }

        @Override
        public void debug(Object msg) {
            LogUtil.d(msg);
        }

        @Override
        public void info(Object msg) {
            LogUtil.i(msg);
        }

        @Override
        public void error(Object msg) {
            LogUtil.e(msg);
        }
    };

    @Override
    public ILog getIModuleImpl() {
        return log;
    }

    @Override
    public String[] listDependencies() {
        // Returning null declares that this module needs no other modules.
        return null;
    }
}
