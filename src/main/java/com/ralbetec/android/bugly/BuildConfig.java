package com.ralbetec.android.bugly;

public final class BuildConfig {
}
