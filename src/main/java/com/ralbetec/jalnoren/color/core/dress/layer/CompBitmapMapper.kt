/*
 * Declares an empty class with no members or body.
 */
package com.ralbetec.jalnoren.color.core.dress.layer

class CompBitmapMapper
