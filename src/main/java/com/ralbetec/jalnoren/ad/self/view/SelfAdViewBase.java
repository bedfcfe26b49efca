/*
 * An empty abstract class with no members or behavior of its own.
 */
package com.ralbetec.jalnoren.ad.self.view;

public abstract class SelfAdViewBase {
}
