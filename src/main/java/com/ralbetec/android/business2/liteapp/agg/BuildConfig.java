package com.ralbetec.android.business2.liteapp.agg;

public final class BuildConfig {
}
