package com.ralbetec.android.config.library.bean;

import java.io.Serializable;

/**
 * The update config: the first in-window entry of the config key "updateConfig"
 * (IBBConfigImplStrategy.applyConfig); null while the config has none.
 */
public class UpdateConfigBean implements Serializable {
}
