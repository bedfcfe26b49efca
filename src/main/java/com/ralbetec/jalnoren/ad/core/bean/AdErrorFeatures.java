package com.ralbetec.jalnoren.ad.core.bean;

/**
 * The placement config's error-reporting settings; kept as the config sends it, nothing reads
 * its fields yet.
 */
public class AdErrorFeatures {
}
