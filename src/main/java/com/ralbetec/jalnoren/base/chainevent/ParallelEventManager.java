/*
 * Subclass of the base manager that adds no behaviour of its own.
 */
package com.ralbetec.jalnoren.base.chainevent;

public class ParallelEventManager
extends BaseChainEventManager {
}
