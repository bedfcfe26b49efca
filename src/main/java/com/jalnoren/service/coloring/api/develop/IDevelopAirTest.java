/*
 * Interface with no methods; it serves only as a type.
 */
package com.jalnoren.service.coloring.api.develop;

public interface IDevelopAirTest {
}
