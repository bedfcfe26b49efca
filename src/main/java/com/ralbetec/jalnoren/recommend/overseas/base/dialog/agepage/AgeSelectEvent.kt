/*
 * Declares AgeSelectEvent, a class with no fields or methods.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage

class AgeSelectEvent {
}
