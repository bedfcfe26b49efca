/*
 * Observer for an order-list request. On a successful response it passes the order list from the
 * OrderInfoList payload to the callback. Errors and the final onAfter step go to the owning
 * presenter along with the same callback.
 */
package com.ralbetec.android.account.ordercenter.mvp.persent;

import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.ordercenter.bean.OrderInfoList;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IOrderInfoListCallBack;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

class VipModelPresenter$1 extends AccountCenterBaseObserver<OrderInfoList>
{

	@Override
	public void onAfter()
	{
		presenter.handleAfter(callback);
	}

	@Override
	public void onData(BaseResponse response)
	{
		// This method makes no callback call when the response is not successful or no callback is
		// set.
		if(response.isSuccess() && callback != null)
		{
			callback.onOrderInfoList(((OrderInfoList)response.getData()).getOrderList());
		}
	}

	@Override
	public void onError(ErrorEntity errorentity)
	{
		presenter.handleError(errorentity, callback);
	}

	IOrderInfoListCallBack callback;
	VipModelPresenter presenter;
}
