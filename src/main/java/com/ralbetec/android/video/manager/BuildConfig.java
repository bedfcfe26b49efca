package com.ralbetec.android.video.manager;

public final class BuildConfig {
}
