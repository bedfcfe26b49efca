/*
 * Class with no fields, so instances compare by identity only.
 */
package com.ralbetec.jalnoren.color.data.event

class ModelDressUpEvent()
