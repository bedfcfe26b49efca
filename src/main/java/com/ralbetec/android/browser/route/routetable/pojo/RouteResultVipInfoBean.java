package com.ralbetec.android.browser.route.routetable.pojo;

/**
 * The VIP state a route handler gives a page.
 */
public class RouteResultVipInfoBean {
}
