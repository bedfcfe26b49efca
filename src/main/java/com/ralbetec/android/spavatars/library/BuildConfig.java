package com.ralbetec.android.spavatars.library;

public final class BuildConfig {
}
