/*
 * Contract by which a container reports its parent's visibility to an assistant.
 */
package com.ralbetec.android.exposureassistant.base;

public interface IExposureAssistant {
    //父容器是否可见
    //父容器可见->子项才有可能被暴露
    void setParentVisible(boolean visible);
}
