package com.ralbetec.jalnoren.jianmu;

public final class BuildConfig {
}
