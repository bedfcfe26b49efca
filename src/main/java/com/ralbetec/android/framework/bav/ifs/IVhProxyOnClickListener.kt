package com.ralbetec.android.framework.bav.ifs

import android.view.View
import com.ralbetec.android.framework.bav.IVhProxy

/**
 * VhProxy 提供的 OnClickListener
 */
internal interface IVhProxyOnClickListener<T: IVhProxy> : View.OnClickListener
