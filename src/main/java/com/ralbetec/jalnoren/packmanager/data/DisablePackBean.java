package com.ralbetec.jalnoren.packmanager.data;

/**
 * 子包隐藏/禁止更新配置的一项：type 0 隐藏，1 禁止更新；versionCode 大于 0 时只对该版本及以下生效
 */
public class DisablePackBean {
    public String packageIdent;
    public int type;
    public int versionCode;
}
