package com.ralbetec.android.spavatars.library.interfaces;

import com.ralbetec.android.base.module.IPersistAvatars;

/**
 * The key-value store that stands in for SharedPreferences.
 */
public interface ISpAvatars extends IPersistAvatars {
}
