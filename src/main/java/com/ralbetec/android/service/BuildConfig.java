package com.ralbetec.android.service;

public final class BuildConfig {
}
