/*
 * Declares no members, so it reports nothing and holds no state.
 */
package com.jalnoren.color.analytics.point.color;

public class AioGpGamePoint {
}
