package com.ralbetec.jalnoren.ad.core.bean;

/**
 * The tracking data a helper carries for its loads and shows (BaseHelper.get/setTrackingInfo).
 */
public class AdTrackInfo {
}
