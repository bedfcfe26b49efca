package com.ralbetec.android.develop.base;

public final class BuildConfig {
}
