/*
 * Builds a PackDownloadFileInfo from the locally cached PackFileItem for a pack, with no network
 * call, as one IDownloadFileFactory implementation. It copies the pack fields and, when present,
 * the entry for the current LanguageUtil language, and returns a failed CommonResult when the
 * helper is disabled or nothing is cached.
 */
package com.ralbetec.jalnoren.packmanager.fileinfo;

import com.ralbetec.jalnoren.packmanager.data.CommonResult;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadHelper;
import com.ralbetec.jalnoren.utils.LanguageUtil;

public class LocalDownloadFileFactory implements IDownloadFileFactory {
    /**
     * Shared instance returned by getInstance; the class keeps no state of its own.
     */
    public static LocalDownloadFileFactory INSTANCE=new LocalDownloadFileFactory();


    public static LocalDownloadFileFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public CommonResult<PackDownloadFileInfo> getDownloadSourceInfo(String packName,
                                                                    final String packId, final int language, final int versionCode) {
        // Checked first, so while PackDownloadHelper is disabled no cache lookup happens and
        // callers get a failed result.
        if (!PackDownloadHelper.isEnabled()) {
            return new CommonResult<PackDownloadFileInfo>(false, "测试模式直接使用动态地址");
        }

        PackFileItem packFileItem = PackFileManager.getInstance().getPackFileItem(packName);
        if (packFileItem == null) {
            return new CommonResult<PackDownloadFileInfo>(false, "本地无缓存数据");
        }

        PackDownloadFileInfo downloadFileInfo = new PackDownloadFileInfo();
        downloadFileInfo.setPackName(packFileItem.packName);
        downloadFileInfo.setPackType(packFileItem.getPackType());
        downloadFileInfo.setPackMD5(packFileItem.getPackMd5());
        downloadFileInfo.setPackUrl(packFileItem.getPackDownloadUrl());
        downloadFileInfo.setPackFileSize(packFileItem.getPackFileSize());
        downloadFileInfo.setVersionCode(packFileItem.getVersionCode());
        downloadFileInfo.setSourceType(packFileItem.getSourceType());
        // The language entry is chosen by LanguageUtil.getLanguage(); when it is absent the lang
        // fields stay null, and isAvailable on the result then returns false.
        PackFileInfo langMd5Info = packFileItem.getLangMd5Info(LanguageUtil.getLanguage());
        if(langMd5Info!=null){
            downloadFileInfo.setLangMD5(langMd5Info.getMd5());
            downloadFileInfo.setLangUrl(langMd5Info.getDownloadUrl());
            downloadFileInfo.setLangFileSize(langMd5Info.getFileSize());
            downloadFileInfo.setLanguage(langMd5Info.getLanguage());
        }

        // Info built from the cache is flagged not retryable for callers that read isCanRetry.
        downloadFileInfo.setCanRetry(false);

        return new CommonResult<PackDownloadFileInfo>(downloadFileInfo);
    }

}
