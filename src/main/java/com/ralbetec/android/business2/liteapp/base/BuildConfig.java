package com.ralbetec.android.business2.liteapp.base;

public final class BuildConfig {
}
