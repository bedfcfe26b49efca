package com.ralbetec.android.browser.route.routetable.pojo;

/**
 * The account/getUserInfoForWeb answer, filled by the app's route handler.
 */
public class RouteResultUserInfoForWebBean {
}
