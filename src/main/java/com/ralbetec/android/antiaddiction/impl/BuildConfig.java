package com.ralbetec.android.antiaddiction.impl;

public final class BuildConfig {
}
