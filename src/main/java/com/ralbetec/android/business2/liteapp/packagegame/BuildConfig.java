package com.ralbetec.android.business2.liteapp.packagegame;

public final class BuildConfig {
}
