package com.ralbetec.android.browser.route.routetable.pojo;

/**
 * The shop/getHeadInfo answer: the client header, the project and the network type.
 */
public class RouteResultHeaderInfoBean {
    public String clientHeaderInfo;
    public String project;
    public String netType;

    public RouteResultHeaderInfoBean(String clientHeaderInfo, String project, String netType) {
        this.clientHeaderInfo = clientHeaderInfo;
        this.project = project;
        this.netType = netType;
    }
}
