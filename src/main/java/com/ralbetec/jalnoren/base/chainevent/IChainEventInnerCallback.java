/*
 * Package-private subtype of the event callback that adds no methods.
 */
package com.ralbetec.jalnoren.base.chainevent;

interface IChainEventInnerCallback
extends IChainEventCallback {
}
