package com.ralbetec.android.engine;

public final class BuildConfig {
}
