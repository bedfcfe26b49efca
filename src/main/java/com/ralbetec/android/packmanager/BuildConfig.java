package com.ralbetec.android.packmanager;

public final class BuildConfig {
    public BuildConfig() {
    }
}
