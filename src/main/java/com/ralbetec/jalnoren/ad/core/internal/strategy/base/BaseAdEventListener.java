package com.ralbetec.jalnoren.ad.core.internal.strategy.base;

/**
 * The show-time event listener a mediation manager hands to the helper that shows its ad
 * (IAdListener.BaseListener.setAdEventListener, Base*Helper.show); each ad type's listener
 * extends it.
 */
public interface BaseAdEventListener {
}
