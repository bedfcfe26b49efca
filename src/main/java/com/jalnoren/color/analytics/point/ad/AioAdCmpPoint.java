package com.jalnoren.color.analytics.point.ad;

/**
 * describe：广告analytics统计点
 */
public class AioAdCmpPoint {
}
