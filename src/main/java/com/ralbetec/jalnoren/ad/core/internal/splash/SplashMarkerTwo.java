/*
 * Empty abstract class declaring no fields, methods or constructors.
 */
package com.ralbetec.jalnoren.ad.core.internal.splash;

public abstract class SplashMarkerTwo {

}
