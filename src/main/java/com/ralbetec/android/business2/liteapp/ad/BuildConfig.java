package com.ralbetec.android.business2.liteapp.ad;

public final class BuildConfig {
}
