package com.ralbetec.jalnoren.recommend.overseas.account;

public final class BuildConfig {
}
