/*
 * Subclass of BasePinyinFullScreenVideoActivity that adds nothing and inherits all its behaviour.
 */
package com.ralbetec.android.protocolagent.video.pinyin;

public class PinyinFullScreenOneActivity extends BasePinyinFullScreenVideoActivity {
}
