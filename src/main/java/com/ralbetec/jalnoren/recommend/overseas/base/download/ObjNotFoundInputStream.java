/*
 * Deserializes saved download info, mapping any stored class whose name starts with the old prefix
 * onto PackageDownloadInfo.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.download;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * 反序列化下载信息对象时兼容旧包名
 */
public class ObjNotFoundInputStream extends ObjectInputStream {

    public ObjNotFoundInputStream(InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
        ObjectStreamClass desc = super.readClassDescriptor();
        String name = desc.getName();
        if (!TextUtils.isEmpty(name) && name.startsWith("com.jalnoren.download.b")) {
            // Returning the local descriptor means the stream's field data is read with
            // PackageDownloadInfo's current field layout, so the stored fields must match it.
            return ObjectStreamClass.lookup(PackageDownloadInfo.class);
        }
        return desc;
    }
}
