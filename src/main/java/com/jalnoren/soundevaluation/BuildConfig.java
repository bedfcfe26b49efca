package com.jalnoren.soundevaluation;

public final class BuildConfig {

}
