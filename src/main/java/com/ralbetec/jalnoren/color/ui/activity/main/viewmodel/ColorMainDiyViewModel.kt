/*
 * Declares an empty ViewModel that holds no state and defines no behaviour of its own.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.viewmodel

import androidx.lifecycle.ViewModel

class ColorMainDiyViewModel : ViewModel() {

}
