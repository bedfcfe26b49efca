/*
 * Checks whether a file is encrypted and encrypts one file into another.
 */
package com.ralbetec.jalnoren.android.download.ifs;

import java.io.File;

public interface IVideoFileEncrypt {

    boolean isEncrypted(File destIn);

    boolean encryptFile(File destIn, File destOut);
}
