/*
 * Describes the analytics module to the module framework: its name is sharjahAnalysis, matching
 * the name SharjahInitHelper registers it under, its version is 3.3.0 with the code taken from
 * BuildConfig, and it has one dependency, SDK_AnalysisManager. Its implementation is the
 * SharjahAnalysisImpl singleton, so every lookup shares one proxy; desc is null and release does
 * nothing.
 */
package com.ralbetec.jalnoren.analysis.sharjah;

import com.ralbetec.jalnoren.base.BBModule;
import com.ralbetec.jalnoren.base.interfaces.ISharjahAnalysis;

/**
 * 中台统计模块
 */
public class SharjahModule extends BBModule<ISharjahAnalysis> {

    @Override
    public String getModuleName() {
        return "sharjahAnalysis";
    }

    @Override
    public String getVersionName() {
        return "3.3.0";
    }

    @Override
    public int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    @Override
    public String desc() {
        return null;
    }

    @Override
    public void release() {

    }

    @Override
    public String[] listDependencies() {
        return new String[]{"SDK_AnalysisManager"};
    }

    @Override
    protected ISharjahAnalysis getModuleImpl() {
        return SharjahAnalysisImpl.getInstance();
    }
}
