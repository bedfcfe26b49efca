/*
 * Deprecated subclass of the parallel manager that adds nothing.
 */
package com.ralbetec.jalnoren.base.chainevent;

@Deprecated
public class MultiChainEventManager
extends ParallelEventManager {
}
