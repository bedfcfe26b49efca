/*
 * Concrete activity that takes all its behaviour unchanged from BasePinyinFullScreenVideoActivity.
 */
package com.ralbetec.android.protocolagent.video.pinyin;

public class PinyinFullScreenActivity extends BasePinyinFullScreenVideoActivity {
}
