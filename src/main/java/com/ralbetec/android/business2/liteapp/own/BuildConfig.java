package com.ralbetec.android.business2.liteapp.own;

public final class BuildConfig {
}
