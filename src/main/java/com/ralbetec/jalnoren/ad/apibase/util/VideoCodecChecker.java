package com.ralbetec.jalnoren.ad.apibase.util;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.text.TextUtils;

/**
 * Whether the device can decode a house-ad video of a given size.
 */
public class VideoCodecChecker {

    /**
     * @param mimeType the video's type; null: H.264
     * @return whether a decoder of the type takes the size; sizes of 0 or less (unknown) pass
     */
    public static boolean isResolutionSupported(String mimeType, int width, int height) {
        if (width <= 0 || height <= 0) {
            return true;
        }
        String mime = TextUtils.isEmpty(mimeType) ? MediaFormat.MIMETYPE_VIDEO_AVC : mimeType;
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (!type.equalsIgnoreCase(mime)) {
                        continue;
                    }
                    MediaCodecInfo.VideoCapabilities capabilities =
                            info.getCapabilitiesForType(type).getVideoCapabilities();
                    if (capabilities != null && capabilities.isSizeSupported(width, height)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return true;
        }
        return false;
    }
}
