/*
 * Registers the analysis SDK as a BBModule whose implementation is the AnalysisManagerImpl
 * singleton. It declares no dependencies, a null description and an empty release, and reports a
 * fixed module name and version.
 */
package com.ralbetec.jalnoren.analysis;

import com.ralbetec.jalnoren.analysis.core.AnalysisManagerImpl;
import com.ralbetec.jalnoren.base.BBModule;
import com.ralbetec.jalnoren.base.analytics.IAnalysis;

public class AnalysisModule extends BBModule<IAnalysis> {
    @Override
    protected IAnalysis getModuleImpl() {
        return AnalysisManagerImpl.getInstance();
    }

    @Override
    public String[] listDependencies() {
        return new String[0];
    }

    @Override
    public String desc() {
        return null;
    }

    @Override
    public void release() {

    }

    @Override
    public String getModuleName() {
        return "SDK_AnalysisManager";
    }

    @Override
    public int getVersionCode() {
        // Read from the generated BuildConfig (30300), next to the literal version name returned
        // below.
        return BuildConfig.versionCode;
    }

    @Override
    public String getVersionName() {
        return "3.3.0";
    }
}
