/*
 * Subclass of the sequential manager that adds nothing of its own.
 */
package com.ralbetec.jalnoren.base.chainevent;

public class SingleChainEventManager
extends SequentialEventManager {
}
