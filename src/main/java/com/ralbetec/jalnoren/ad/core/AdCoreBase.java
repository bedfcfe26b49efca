/*
 * An empty abstract base class in the ad core package, with no members.
 */
package com.ralbetec.jalnoren.ad.core;

abstract public class AdCoreBase {
}
