package com.ralbetec.android.productprivacy.uiv1;

public final class BuildConfig {
}
