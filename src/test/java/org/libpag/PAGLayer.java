package org.libpag;

/**
 * Test stand-in for libpag's layer, ahead of the library's class on the test class path: the library's
 * PAGLayer, PAGComposition and PAGFile set up their native part when they load, and the native
 * library does not load on the JVM. No layer is ever made here (PAGFile loads nothing).
 */
public class PAGLayer {
}
