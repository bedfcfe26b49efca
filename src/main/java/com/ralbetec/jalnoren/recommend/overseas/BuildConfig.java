package com.ralbetec.jalnoren.recommend.overseas;

public final class BuildConfig {
}
