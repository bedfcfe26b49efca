/*
 * Maps each of four analysis modules to its registry name and back.
 */
package com.ralbetec.android.analysis.mode;

/**
 * 统计模块类型，value与BBAnalysis注册的模块名一致
 */
public enum AnalysisModuleTypeMode {
    UMENG("analysis_umeng"),
    AIOLOS("analysis_aiolos"),
    SHARJAH("analysis_sharjah"),
    GROWINGIO("analysis_growingio");

    private final String value;

    AnalysisModuleTypeMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * 按模块名（忽略大小写）取类型，未知的名字返回null
     */
    public static AnalysisModuleTypeMode distributeModule(String moduleName) {
        // Scans the four constants in order. equalsIgnoreCase is false for a null argument, so a
        // null name also returns null. For example, "ANALYSIS_UMENG" gives UMENG and
        // "analysis_other" gives null.
        for (AnalysisModuleTypeMode mode : values()) {
            if (mode.value.equalsIgnoreCase(moduleName)) {
                return mode;
            }
        }
        return null;
    }
}
