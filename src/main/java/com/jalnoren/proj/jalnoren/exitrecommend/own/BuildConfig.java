package com.jalnoren.proj.jalnoren.exitrecommend.own;

public final class BuildConfig {
}
