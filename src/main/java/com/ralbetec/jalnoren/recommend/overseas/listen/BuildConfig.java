package com.ralbetec.jalnoren.recommend.overseas.listen;

public final class BuildConfig {
}
