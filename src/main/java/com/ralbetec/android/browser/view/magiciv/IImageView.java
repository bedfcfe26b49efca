/*
 * Empty marker interface; MagicImageView implements it but gets no members from it.
 */
package com.ralbetec.android.browser.view.magiciv;

interface IImageView {
}
