/*
 * Eagerly created singleton holding a list of URL strings. isAvailable checks membership by equals
 * and removeUrl drops one matching entry; both print and absorb any exception, and isAvailable
 * then returns false.
 */
package com.ralbetec.jalnoren.packmanager.download.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * Url地址是否可用管理类
 */
public class AvailableUrlManager {
    private List urls = new ArrayList();
    private static volatile AvailableUrlManager instance = new AvailableUrlManager();

    public static AvailableUrlManager getInstance() {
        return instance;
    }

    public boolean isAvailable(String url) {
        try {
            return urls.contains(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void removeUrl(String url) {
        try {
            urls.remove(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
