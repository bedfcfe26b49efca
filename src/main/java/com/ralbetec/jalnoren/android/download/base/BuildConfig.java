package com.ralbetec.jalnoren.android.download.base;

public final class BuildConfig {
}
