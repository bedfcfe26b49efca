package com.ralbetec.jalnoren.base;

public final class BuildConfig {
}
