/*
 * Lets Java deserialization load data written under older class names by swapping their class
 * descriptors for the PackageDownloadInfo descriptor. PackageDownloadPrefsUtil uses it for a
 * second read attempt when normal deserialization fails.
 */
package com.jalnoren.color.download.helper;

import android.text.TextUtils;

import com.jalnoren.color.download.PackageDownloadInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * 将旧包名下的序列化类描述映射为 PackageDownloadInfo
 */
public class ObjNotFoundInputStream extends ObjectInputStream {
    public ObjNotFoundInputStream(InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
        ObjectStreamClass resultClassDescriptor = super.readClassDescriptor();

        String className = resultClassDescriptor.getName();
        // An empty name is passed through unchanged.
        if (TextUtils.isEmpty(className)) {
            return resultClassDescriptor;
        }
        // Any class name with this prefix, nested or not, is mapped to the same
        // PackageDownloadInfo descriptor.
        if (className.startsWith("com.jalnoren.download.b")) {
            //强行返回PackageDownloadInfo的描述
            resultClassDescriptor = ObjectStreamClass.lookup(PackageDownloadInfo.class);
        }
        return resultClassDescriptor;
    }
}
