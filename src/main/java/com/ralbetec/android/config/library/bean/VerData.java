package com.ralbetec.android.config.library.bean;

import java.io.Serializable;

/**
 * The version data the config server sends beside the config ("verData"); handed to
 * IConfigCallback.onVerData as it came.
 */
public class VerData implements Serializable {
}
