/*
 * Empty marker interface for object persistence; it declares no methods.
 */
package com.ralbetec.jalnoren.base.interfaces;

public interface IObjectPersist {
}
