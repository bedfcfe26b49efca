package com.ralbetec.android.config.library.bean;

/**
 * What the app told the config module in initModuleApp: its product, the config server's base URL
 * (ending with a slash), the environment, the language, and whether fetched configs are processed
 * (ConfigDataProcess) before use.
 */
public class BasicPackageInfoBean {

    private int productID;
    private String baseUrl;
    private boolean devEnv;
    private boolean proEnv;
    private boolean oversea;
    private String lang;
    private boolean configDataProcessSwitch;

    public BasicPackageInfoBean(int productID, String baseUrl, boolean devEnv, boolean proEnv, boolean oversea) {
        this.productID = productID;
        this.baseUrl = baseUrl;
        this.devEnv = devEnv;
        this.proEnv = proEnv;
        this.oversea = oversea;
    }

    public int getProductID() {
        return productID;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public boolean isConfigDataProcessSwitch() {
        return configDataProcessSwitch;
    }

    public void setConfigDataProcessSwitch(boolean configDataProcessSwitch) {
        this.configDataProcessSwitch = configDataProcessSwitch;
    }
}
