package com.ralbetec.android.video.manager.wrapper;

import com.ralbetec.android.video.manager.wrapper.projection.IProjectionWrapper;

/**
 * 视频投影包装
 */
public class VideoProjectionWrapper implements IProjectionWrapper {
}
