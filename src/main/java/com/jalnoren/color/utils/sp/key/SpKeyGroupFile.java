/*
 * Lists entries in file "KidsSP_DOWN_GROUP_FILE". DownFileSize's default is written 0L so that it
 * is a Long and matches Long.class in SpKeyBean's debug check; a plain 0 would box to Integer and
 * throw. The String entries default to "", and ModelConfigLocalUnzip defaults to false and uses
 * the Boolean getter.
 */
package com.jalnoren.color.utils.sp.key;

import com.jalnoren.color.utils.sp.ISpKey;
import com.jalnoren.color.utils.sp.SpKeyBean;

public enum SpKeyGroupFile implements ISpKey {
    // 下载信息
    DownFileSize(Long.class, "DownFileSize"                    ,0L),
    DownFileMD5(String.class, "DownFileMD5"                   , ""),                  //文件MD5
    DownFilePath(String.class, "DownFilePath"                  , ""),                  //文件路径记录
    ModelConfigInstallJson(String.class, "ModelConfigInstallJson"         , ""),                  //安装时的ModelConfig.json
    ModelConfigServerJson(String.class, "ModelConfigServerJson"          , ""),                  //服务器ModelConfig.json
    ModelConfigLocalUnzip(Boolean.class, "ModelConfigLocalUnzip"         ,false);


    private final SpKeyBean<?> spKeyBean;

    SpKeyGroupFile(Class type, String key, Object defaultValue) {
        this.spKeyBean = new SpKeyBean(type, getFileName(), key, defaultValue);
    }

    @Override
    public Object getDefaultValue() {
        return spKeyBean.getDefaultValue();
    }

    @Override
    public String getFileName() {
        return "KidsSP_DOWN_GROUP_FILE";
    }

    @Override
    public String getKey() {
        return spKeyBean.getKey();
    }
}
