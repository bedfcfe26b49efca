package com.ralbetec.android.log;

public final class BuildConfig {
}
