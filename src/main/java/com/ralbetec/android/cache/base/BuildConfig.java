package com.ralbetec.android.cache.base;

public final class BuildConfig {
}
