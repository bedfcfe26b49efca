/*
 * Holds three host names that HostReplaceInterceptor treats as one group: a request host equal to
 * any of them can be swapped for the one tied to the environment selected in the developer
 * settings.
 */
package com.ralbetec.android.business2.busnetwork.base.bean;

import androidx.annotation.Keep;

@Keep
public class HostReplaceBean {
    private String innerDevHost;
    private String outerTestHost;
    private String releaseHost;

    public String getInnerDevHost() {
        return innerDevHost;
    }

    public void setInnerDevHost(String innerDevHost) {
        this.innerDevHost = innerDevHost;
    }

    public String getOuterTestHost() {
        return outerTestHost;
    }

    public void setOuterTestHost(String outerTestHost) {
        this.outerTestHost = outerTestHost;
    }

    public String getReleaseHost() {
        return releaseHost;
    }

    public void setReleaseHost(String releaseHost) {
        this.releaseHost = releaseHost;
    }
}
