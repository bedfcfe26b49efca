/*
 * Observer for the VIP package and pay-channel request. A successful response's payload goes to
 * the callback as a whole. Errors and the final onAfter step are delegated to the presenter
 * together with the callback.
 */
package com.ralbetec.android.account.ordercenter.mvp.persent;

import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.ordercenter.bean.VipPackageAndPayChannelListBean;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IPackageAndPayChannelCallback;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

class VipModelPresenter$2 extends AccountCenterBaseObserver<VipPackageAndPayChannelListBean>
{

	@Override
	public void onAfter()
	{
		presenter.handleAfter(callback);
	}

	@Override
	public void onData(BaseResponse response)
	{
		// Nothing is delivered when the response is unsuccessful or the callback is null, so
		// callers without a callback are tolerated.
		if(response.isSuccess() && callback != null)
		{
			callback.onPackageAndPayChannels((VipPackageAndPayChannelListBean)response.getData());
		}
	}

	@Override
	public void onError(ErrorEntity errorentity)
	{
		presenter.handleError(errorentity, callback);
	}

	IPackageAndPayChannelCallback callback;
	VipModelPresenter presenter;
}
