/*
 * Implements IMarketTagAgent, which declares no methods, so this class adds no behavior.
 */
package com.ralbetec.android.engine.interfaces;

public class DefaultMarketTagAgent implements IMarketTagAgent {
}
