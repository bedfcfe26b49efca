package com.ralbetec.android.base;

public final class BuildConfig {
}
