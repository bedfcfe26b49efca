package com.ralbetec.android.analysis.sharjah;

public final class BuildConfig {
}
