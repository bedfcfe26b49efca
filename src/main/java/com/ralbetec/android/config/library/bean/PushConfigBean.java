package com.ralbetec.android.config.library.bean;

import java.io.Serializable;

/**
 * The push config: the first in-window entry of the config key "pushConfig"
 * (IBBConfigImplStrategy.applyConfig); null while the config has none.
 */
public class PushConfigBean implements Serializable {
}
