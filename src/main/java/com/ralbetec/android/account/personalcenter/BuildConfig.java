package com.ralbetec.android.account.personalcenter;

public final class BuildConfig {
}
