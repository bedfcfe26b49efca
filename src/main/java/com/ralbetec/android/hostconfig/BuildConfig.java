package com.ralbetec.android.hostconfig;

public final class BuildConfig {
}
