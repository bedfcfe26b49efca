/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralbetec.jalnoren.base.constants;

public class ModuleName {
}
