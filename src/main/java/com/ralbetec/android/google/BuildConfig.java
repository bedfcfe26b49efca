package com.ralbetec.android.google;

public final class BuildConfig {
}
