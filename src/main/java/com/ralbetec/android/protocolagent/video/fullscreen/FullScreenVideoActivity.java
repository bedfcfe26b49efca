/*
 * Concrete activity that takes all its behaviour unchanged from BaseFullScreenVideoActivity.
 */
package com.ralbetec.android.protocolagent.video.fullscreen;

public class FullScreenVideoActivity extends BaseFullScreenVideoActivity {
}
