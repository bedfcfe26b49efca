package com.ralbetec.android.config.library.bean;

import java.io.Serializable;

/**
 * The comment (rate-the-app) popup config: the first in-window entry of the config key "appCommentConfig"
 * (IBBConfigImplStrategy.applyConfig); null while the config has none.
 */
public class CommentConfigBean implements Serializable {
}
