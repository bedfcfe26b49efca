package com.ralbetec.android.config.library.bean;

import java.io.Serializable;

/**
 * The gray release (a staged roll-out of a new version) config: the first in-window entry of the config key "grayReleaseConfig"
 * (IBBConfigImplStrategy.applyConfig); null while the config has none.
 */
public class GrayReleaseConfigBean implements Serializable {
}
