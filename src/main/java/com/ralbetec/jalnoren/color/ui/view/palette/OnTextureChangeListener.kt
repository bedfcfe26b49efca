/*
 * Declares a listener type that has no members.
 */
package com.ralbetec.jalnoren.color.ui.view.palette

interface OnTextureChangeListener
