/*
 * Declares no members, so it holds no shared constant values.
 */
package com.ralbetec.jalnoren.analysis.constants;

public class Constant {
}
