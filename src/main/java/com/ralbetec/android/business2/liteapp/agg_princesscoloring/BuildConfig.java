package com.ralbetec.android.business2.liteapp.agg_princesscoloring;

public final class BuildConfig {
}
