/*
 * Subclass of BaseFullScreenVideoActivity that adds nothing and inherits all its behaviour.
 */
package com.ralbetec.android.protocolagent.video;

public class FullScreenVideoZeroActivity extends BaseFullScreenVideoActivity {
}
