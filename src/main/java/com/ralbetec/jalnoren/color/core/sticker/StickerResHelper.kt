/*
 * Sticker resource helper that adds nothing to BasePaintResHelper's behaviour.
 */
package com.ralbetec.jalnoren.color.core.sticker

import com.ralbetec.jalnoren.color.core.base.BasePaintResHelper

class StickerResHelper : BasePaintResHelper()
