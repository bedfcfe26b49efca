/*
 * Empty interface; it declares no members for implementers to provide.
 */
package com.ralbetec.android.bs2.uiwidgets.magiciv

interface IMagicImageView {

}
