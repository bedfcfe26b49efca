package com.ralbetec.android.account.ordercenter;

public final class BuildConfig {
}
