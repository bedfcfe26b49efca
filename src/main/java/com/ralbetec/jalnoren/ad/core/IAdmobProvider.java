package com.ralbetec.jalnoren.ad.core;

/**
 * Marks the AdMob provider (AdmobProvider) among the ad sources.
 */
public interface IAdmobProvider {
}
