package com.ralbetec.android.develop;

/**
 * 开发者模式入口: the one developer-settings instance the app and the network read.
 */
public class BBDeveloper extends EmptyDeveloperImpl {

    private static final BBDeveloper INSTANCE = new BBDeveloper();

    public static BBDeveloper getInstance() {
        return INSTANCE;
    }
}
