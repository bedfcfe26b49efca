package com.ralbetec.android.browser.route.routetable.pojo;

/**
 * The app/getPackageInfo answer, filled by the app's route handler.
 */
public class RouteResultPackageInfoBean {
}
