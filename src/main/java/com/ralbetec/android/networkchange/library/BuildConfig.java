package com.ralbetec.android.networkchange.library;

public final class BuildConfig {
}
