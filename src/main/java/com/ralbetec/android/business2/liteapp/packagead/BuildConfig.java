package com.ralbetec.android.business2.liteapp.packagead;

public final class BuildConfig {
}
