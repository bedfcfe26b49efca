package com.ralbetec.android.productprivacy.ui.launcher;

public final class BuildConfig {
}
