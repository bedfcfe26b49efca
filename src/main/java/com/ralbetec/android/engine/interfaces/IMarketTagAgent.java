/*
 * Interface with no methods; implementing it requires nothing of a class.
 */
package com.ralbetec.android.engine.interfaces;

public interface IMarketTagAgent {

}
