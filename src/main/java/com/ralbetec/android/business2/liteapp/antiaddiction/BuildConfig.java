package com.ralbetec.android.business2.liteapp.antiaddiction;

public final class BuildConfig {
}
