package org.libpag;

/** Test stand-in for libpag's composition (see PAGLayer). */
public class PAGComposition extends PAGLayer {
}
