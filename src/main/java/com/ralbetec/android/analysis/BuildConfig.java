package com.ralbetec.android.analysis;

public final class BuildConfig {
}
