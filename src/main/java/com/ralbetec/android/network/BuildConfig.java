package com.ralbetec.android.network;

public final class BuildConfig {

}
