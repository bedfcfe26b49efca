package com.ralbetec.android.log;

public final class R {
  public static final class string {
    public static final int bb_app_language = 2131820683;

    private string() {}
  }
}
