package com.ralbetec.jalnoren.packmanager;

public final class BuildConfig {

    public static final Integer VERSION_CODE = 30502;

}
