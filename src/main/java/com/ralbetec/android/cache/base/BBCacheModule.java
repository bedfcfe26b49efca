/*
 * Configures and fronts a media cache. The add* methods write settings into the CacheConfigImpl
 * singleton and return this for chaining, while addCacheControl registers at most one CacheControl
 * per type in a CacheCoreControl. getBuilder and registerCacheListener pick the Hls or Mp4 control
 * and store it in the cacheControl field. touchFileSafely and deleteCacheFile reuse that field, so
 * they act only on the control chosen last and do nothing until a selection has found one. pause,
 * resume, release and onDestroy forward to every registered control.
 */
package com.ralbetec.android.cache.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.cache.base.file.DiskUsage;
import com.ralbetec.android.cache.base.file.FileNameGenerator;
import com.ralbetec.android.cache.base.interfaces.CacheConfig;
import com.ralbetec.android.cache.base.interfaces.CacheControl;
import com.ralbetec.android.cache.base.interfaces.IBBVideoCache;
import com.ralbetec.android.cache.base.server.CacheListener;
import com.ralbetec.android.cache.base.server.HttpProxyCacheServer;
import com.ralbetec.android.cache.base.utils.CacheLog;

import java.io.File;

/**
 * Title: BBCacheModule
 */

public class BBCacheModule extends BaseModule implements IBBVideoCache, CacheConfig<BBCacheModule> {

    /**
     * Last control selected by getBuilder or checkProxyCacheIsNoNull; each selection overwrites
     * it, with null when the requested type is missing.
     */
    private CacheControl cacheControl;
    /**
     * Static, so these flags are shared by all instances; the instance setters below write the
     * shared values.
     */
    public static boolean isCanAudioEncrypt;
    public static boolean isCanVideoEncrypt;

    public BBCacheModule(Context context, boolean isDebug) {
        super(context, isDebug);
    }

    @Override
    public String getModuleName() {
        return "BBCache";
    }


    @Override
    public int getModuleVersion() {
        return -1;
    }


    @Override
    public void onDestroy() {
        // Same work as release: each control is destroyed and the registry emptied, so controls
        // must be added again before reuse.
        if (mCacheServerControl != null) {
            mCacheServerControl.release();
        }
    }

    @Override
    public String[] listDependencies() {
        return new String[]{"BBCache"};
    }

    @Override
    public String desc() {
        if (isDebug) {
            return "";
        } else {
            return null;
        }
    }


    /**
     * Registry keyed by control type; it keeps one control per type, and the first registration
     * wins.
     */
    private ICacheCoreControl mCacheServerControl = new CacheCoreControl();

    public BBCacheModule addCacheDirectory(File file) {
        // Settings go into a process-wide singleton, so two modules setting different values
        // overwrite each other and the last call wins.
        CacheConfigImpl cacheConfig = CacheConfigImpl.getInstance();
        cacheConfig.setCacheDirectory(file);
        return this;
    }

    public BBCacheModule addFileNameGenerator(FileNameGenerator fileNameGenerator) {
        CacheConfigImpl cacheConfig = CacheConfigImpl.getInstance();
        cacheConfig.setFileNameGenerator(fileNameGenerator);
        return this;
    }

    public BBCacheModule addAudioFileNameGenerator(FileNameGenerator audioFileNameGenerator) {
        CacheConfigImpl cacheConfig = CacheConfigImpl.getInstance();
        cacheConfig.setAudioFileNameGenerator(audioFileNameGenerator);
        return this;
    }

    public BBCacheModule addDiskUsage(DiskUsage diskUsage) {
        CacheConfigImpl cacheConfig = CacheConfigImpl.getInstance();
        cacheConfig.setDiskUsage(diskUsage);
        return this;
    }

    public BBCacheModule addMaxCacheFilesCount(int maxCacheFilesCount) {
        CacheConfigImpl cacheConfig = CacheConfigImpl.getInstance();
        cacheConfig.setMaxCacheFilesCount(maxCacheFilesCount);
        return this;
    }

    public BBCacheModule addMaxCacheSize(long maxCacheSize) {
        CacheConfigImpl cacheConfig = CacheConfigImpl.getInstance();
        cacheConfig.setMaxCacheSize(maxCacheSize);
        return this;
    }

    public BBCacheModule addAudioCacheDirectory(File audioCacheDirectory) {
        CacheConfigImpl cacheConfig = CacheConfigImpl.getInstance();
        cacheConfig.setAudioCacheDirectory(audioCacheDirectory);
        return this;
    }

    public void setIsCanAudioEncrypt(boolean isCanAudioEncrypt) {
        BBCacheModule.isCanAudioEncrypt = isCanAudioEncrypt;
    }

    public void setIsCanVideoEncrypt(boolean isCanVideoEncrypt) {
        BBCacheModule.isCanVideoEncrypt = isCanVideoEncrypt;
    }

    /**
     * 添加缓存策略。例如MP4的缓存策略和Hls的缓存策略
     */
    public BBCacheModule addCacheControl(@NonNull CacheControl... cacheControls) {
        // A duplicate type is logged and skipped rather than replacing the existing control; for
        // example, adding two controls of type 1 keeps the first. Null elements are not allowed,
        // because hasControl reads each element's type.
        for (CacheControl cacheControl : cacheControls) {
            if (!mCacheServerControl.hasControl(cacheControl)) {
                mCacheServerControl.addControl(cacheControl);
            } else {
                CacheLog.log(" cacheControl has added");
            }
        }
        return this;
    }

    public HttpProxyCacheServer.Builder getBuilder() {
        // Defaults to the non-Hls control.
        return getBuilder(false);
    }

    @Override
    public HttpProxyCacheServer.Builder getBuilder(boolean isHlsUrl) {
        // 类型 2 为 Hls，1 为 Mp4
        if (isHlsUrl) {
            cacheControl = mCacheServerControl.getControl(2);
        } else {
            cacheControl = mCacheServerControl.getControl(1);
        }
        // Returns null when no control of the requested type was added, and cacheControl stays
        // null too, which turns touchFileSafely and deleteCacheFile into no-ops until a later
        // selection succeeds.
        return cacheControl != null ? cacheControl.getBuilder(isHlsUrl) : null;
    }


    @Override
    public void pause() {
        if (mCacheServerControl != null) {
            mCacheServerControl.pause();
        }
    }

    @Override
    public void resume() {
        if (mCacheServerControl != null) {
            mCacheServerControl.resume();
        }
    }

    @Override
    public void release() {
        if (mCacheServerControl != null) {
            mCacheServerControl.release();
        }
    }


    @Override
    public void registerCacheListener(@NonNull CacheListener listener, String url, String moduleName, boolean isHlsUrl) {
        // The check also updates cacheControl, so registering a listener changes which control
        // later file operations use; if the type is missing, only a log line is written.
        if (checkProxyCacheIsNoNull(isHlsUrl)) {
            cacheControl.registerCacheListener(listener, url, moduleName, isHlsUrl);
        }
    }

    @Override
    public void unregisterCacheListener(@NonNull CacheListener listener) {
        // Unregisters from both the Hls and the Mp4 control, since the listener may be on either.
        CacheControl hlsControl = mCacheServerControl.getControl(2);
        CacheControl mp4Control = mCacheServerControl.getControl(1);
        if (hlsControl == null && mp4Control == null) {
            CacheLog.log("CacheControl is null, check is build ? ");
            return;
        }
        if (hlsControl != null) {
            hlsControl.unregisterCacheListener(listener);
        }
        if (mp4Control != null) {
            mp4Control.unregisterCacheListener(listener);
        }
    }


    /**
     * Returns true only when a control of the requested type is registered, and stores that
     * control in cacheControl as a side effect.
     */
    private boolean checkProxyCacheIsNoNull(boolean isHls) {
        if (isHls) {
            cacheControl = mCacheServerControl.getControl(2);
        } else {
            cacheControl = mCacheServerControl.getControl(1);
        }
        if (cacheControl == null) {
            if (isHls) {
                CacheLog.log("CacheControl is null, Format is Hls, Need HlsCacheControl, Check is build ? ");
            } else {
                CacheLog.log("CacheControl is null, Format is Mp4, Need Mp4CacheControl, check is build ? ");
            }
            return false;
        }
        return true;
    }

    private boolean checkProxyCacheIsNoNull() {
        if (cacheControl == null) {
            CacheLog.log("CacheControl is null, check is build ? ");
            return false;
        }
        return true;
    }

    @Override
    public void touchFileSafely(File file) {
        // Acts on whichever control was selected last; for example, after getBuilder(true) the Hls
        // control handles this call.
        if (cacheControl != null) {
            cacheControl.touchFileSafely(file);
        }
    }

    @Override
    public void deleteCacheFile(String videoUrl, String uid) {
        if (cacheControl != null) {
            cacheControl.deleteCacheFile(videoUrl, uid);
        }
    }

}
