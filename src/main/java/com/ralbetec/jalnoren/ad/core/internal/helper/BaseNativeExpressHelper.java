/*
 * Abstract base for native-express ad helpers. load forwards the param to BaseHelper.load and
 * keeps the param and listener for subclasses, which implement show and setLoaded. close and
 * setContainer do nothing unless overridden.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;

public abstract class BaseNativeExpressHelper extends BaseHelper {
    protected AdParam.NativeExpress mParam;
    protected IAdListener.NativeExpressListener mListener;

    public BaseNativeExpressHelper(Context context) {
        super(context);
    }

    public abstract boolean show(Context context);

    public IAdListener.NativeExpressListener getListener() {
        return mListener;
    }

    public void load(Context context, AdParam.NativeExpress param, IAdListener.NativeExpressListener listener) {
        super.load(param);
        mParam = param;
        mListener = listener;
    }

    public void close(Context context) {

    }

    public void setContainer(ViewGroup container) {

    }

    /**
     * Subclasses must supply this, because the base keeps no loaded flag of its own.
     */
    public abstract void setLoaded(boolean loaded);
}
