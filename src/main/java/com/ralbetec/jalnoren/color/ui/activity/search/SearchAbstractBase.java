/*
 * Declares an abstract base type that has no members or behaviour.
 */
package com.ralbetec.jalnoren.color.ui.activity.search;

public abstract class SearchAbstractBase {
}
