package com.jalnoren.proj.jalnoren.exitrecommend.base;

public final class BuildConfig {
}
