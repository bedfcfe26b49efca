package com.ralbetec.android.antiaddiction;

public final class BuildConfig {
}
