/*
 * An empty abstract base class in the palette package; it declares no members.
 */
package com.ralbetec.jalnoren.color.ui.view.palette;

public abstract class PaletteBase {
}
