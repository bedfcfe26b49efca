/*
 * Supplies the mvp_status_loading layout as the view for LoadSir's loading page state.
 */
package com.jalnoren.color.widgets.pagestate;

import com.jalnoren.R;
import com.ralbetec.android.mvp.pageload.state.loadsir.callback.Callback;

public class CommonLoadingCallBack extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.mvp_status_loading;
    }

}
