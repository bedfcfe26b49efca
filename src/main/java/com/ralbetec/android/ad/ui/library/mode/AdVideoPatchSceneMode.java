/*
 * Int constants choosing where a video patch ad may show: big screen only, small screen only, or
 * both.
 */
package com.ralbetec.android.ad.ui.library.mode;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdVideoPatchSceneMode {

    //视频贴片只展示大屏场景
    public static final int AD_VIDEOPATCH_SCENE_BIG = 1;


    //视频贴片只展示小屏场景
    public static final int AD_VIDEOPATCH_SCENE_SMALL = 2;


    //视频贴片展示大、小屏场景
    public static final int AD_VIDEOPATCH_SCENE_BIG_AND_SMALL = 3;

    /**
     * Type limits annotated ints to 1, 2 and 3; there is no 0 or none value.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({AD_VIDEOPATCH_SCENE_BIG, AD_VIDEOPATCH_SCENE_SMALL, AD_VIDEOPATCH_SCENE_BIG_AND_SMALL})
    public @interface Type {}
}
