package com.ralbetec.android.image.library;

public final class BuildConfig {
}
