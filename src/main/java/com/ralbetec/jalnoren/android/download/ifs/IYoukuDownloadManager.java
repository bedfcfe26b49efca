/*
 * Empty ARouter provider interface; it adds nothing to IProvider.
 */
package com.ralbetec.jalnoren.android.download.ifs;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IYoukuDownloadManager extends IProvider {
}
