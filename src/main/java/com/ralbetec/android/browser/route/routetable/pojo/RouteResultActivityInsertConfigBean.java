package com.ralbetec.android.browser.route.routetable.pojo;

/**
 * The activity insert picture config a route handler gives a page.
 */
public class RouteResultActivityInsertConfigBean {
}
