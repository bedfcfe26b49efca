/*
 * Called with each file or folder picked for deletion.
 */
package com.ralbetec.android.game.interfaces;

import java.io.File;

/**
 * 空间不足时删除一个文件（或目录）。
 */
public interface IDeleteListener {

    void delete(File file);
}
