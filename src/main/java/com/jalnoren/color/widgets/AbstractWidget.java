/*
 * Empty abstract base type that declares no members or behavior.
 */
package com.jalnoren.color.widgets;

public abstract class AbstractWidget {

}
