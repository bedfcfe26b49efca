package com.ralbetec.jalnoren.analysis.sharjah;

public final class BuildConfig {

  public static final Integer VERSION_CODE = 30300;
}
