package com.ralbetec.android.advertisement;

public final class BuildConfig {
}
