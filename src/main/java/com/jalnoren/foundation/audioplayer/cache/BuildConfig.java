package com.jalnoren.foundation.audioplayer.cache;

public final class BuildConfig {

}
