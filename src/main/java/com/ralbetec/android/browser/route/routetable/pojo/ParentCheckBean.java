package com.ralbetec.android.browser.route.routetable.pojo;

/**
 * The parentCheck parameter of a route: which parent check to show, and its title.
 */
public class ParentCheckBean {
    public String type;
    public String title;
}
