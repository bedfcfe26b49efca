/*
 * Answers VIP state questions from the current account's UserBean and starts order, order-status
 * and pay-channel requests. Each request builds a new presenter bound to the caller's
 * LifecycleOwner. The caller's callback is converted through CallbackConverter together with
 * reLoginCallback. filterVouchers sorts a coupon list by whether the order amount can use each
 * coupon. VipImpl$1 reaches it through applyVoucherFilter.
 */
package com.ralbetec.android.business2.usercenter.vip;

import androidx.lifecycle.LifecycleOwner;

import com.ralbetec.android.account.base.BBAccountCenter;
import com.ralbetec.android.account.base.bean.DiscountCouponResultBean;
import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.bean.VipTypeInfoBean;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ICreateOrderCallBack;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IPayChannelCallback;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ISearchOrderStatusCallback;
import com.ralbetec.android.account.ordercenter.mvp.persent.PayCommonModelPresenter;
import com.ralbetec.android.account.ordercenter.mvp.persent.VipModelPresenter;
import com.ralbetec.android.business2.usercenter.base.callbacks.CallbackConverter;
import com.ralbetec.android.business2.usercenter.base.callbacks.OnExtraVipStateCallback;
import com.ralbetec.android.business2.usercenter.base.callbacks.OnReLoginCallback;
import com.ralbetec.android.business2.usercenter.base.callbacks.OnVipCreateOrderCallback;
import com.ralbetec.android.business2.usercenter.base.callbacks.OnVipOrderStatusCallback;
import com.ralbetec.android.business2.usercenter.base.callbacks.OnVipPackagePayChannelListCallback;
import com.ralbetec.android.business2.usercenter.base.interfaces.IVip;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * VIP相关接口
 */
public class VipImpl implements IVip {

    /**
     * Re-read from BBAccountCenter at the start of every state check rather than trusted from an
     * earlier call, so each answer reflects the account at that moment.
     */
    private UserBean userBean;

    /**
     * Handed to every CallbackConverter conversion alongside the caller's callback.
     */
    private OnReLoginCallback reLoginCallback;

    /**
     * Sole source for isSubscribed; while it is null, isSubscribed returns false.
     */
    private OnExtraVipStateCallback extraVipStateCallback;

    /**
     * Instances come only from create().
     */
    private VipImpl() {}

    /**
     * Static bridge that lets VipImpl$1 call the private filterVouchers on a given instance.
     */
    static List<DiscountCouponResultBean> applyVoucherFilter(VipImpl vipImpl, BigDecimal amount, List<DiscountCouponResultBean> coupons) {
        return vipImpl.filterVouchers(amount, coupons);
    }

    public static IVip create() {
        return new VipImpl();
    }

    @Override
    public void queryOrderStatus(LifecycleOwner lifecycleOwner, String orderNo, String privilegeId, OnVipOrderStatusCallback callback) {
        ISearchOrderStatusCallback iCallback = CallbackConverter.toSearchOrderStatusCallback(callback, reLoginCallback);
        VipModelPresenter vipModelPresenter = new VipModelPresenter(lifecycleOwner);
        vipModelPresenter.searchOrderStatus(orderNo, privilegeId, iCallback);
    }


    @Override
    public void queryPayChannels(LifecycleOwner lifecycleOwner, OnVipPackagePayChannelListCallback callback) {
        IPayChannelCallback iPayChannelCallback = CallbackConverter.toPayChannelCallback(callback, reLoginCallback);
        PayCommonModelPresenter payCommonModelPresenter = new PayCommonModelPresenter(lifecycleOwner);
        payCommonModelPresenter.getPayChannels(1, iPayChannelCallback);
    }

    @Override
    public boolean isVipActive() {
        // With no logged-in user the answer is false; otherwise it is true only when vipType
        // equals 1.
        userBean = BBAccountCenter.getInstance().getUserBean();
        if (null == userBean) return false;
        return 1 == userBean.getVipType();
    }

    @Override
    public boolean isSvip() {
        userBean = BBAccountCenter.getInstance().getUserBean();
        if (null == userBean) return false;
        // True only when a user exists and its vipExpiry field equals 1.
        return 1 == userBean.getVipExpiry();
    }

    @Override
    public boolean isSubscribed() {
        if (null == extraVipStateCallback) return false;
        return extraVipStateCallback.isVip();
    }

    @Override
    public boolean isVipExpired() {
        // Both calls re-read the user. For example, vipType 1 and vipExpiry 0 give true, and
        // vipType 1 with vipExpiry 1 gives false.
        return this.isVipActive() && !this.isSvip();
    }

    @Override
    public boolean isVipAvailable() {
        // True when a base VIP type entry exists and that entry's own vipExpiry is not 1.
        return this.hasBaseVipType() && !this.isBaseVipExpired();
    }

    @Override
    public void createOrder(LifecycleOwner lifecycleOwner, long vipId, long channelId, OnVipCreateOrderCallback callback) {
        ICreateOrderCallBack iCreateOrderCallback = CallbackConverter.toCreateOrderCallback(callback, reLoginCallback);
        VipModelPresenter vipModelPresenter = new VipModelPresenter(lifecycleOwner);
        // The ids are narrowed to int by cast, so a value beyond the int range wraps; for example,
        // 2147483648L becomes -2147483648.
        vipModelPresenter.createOrder((int) vipId, (int) channelId, iCreateOrderCallback);
    }

    /**
     * 对优惠卷进行筛选
     *
     * @param amount   支付金额
     * @param coupons  优惠卷集合
     * @return 优惠卷集合
     */
    private List<DiscountCouponResultBean> filterVouchers(BigDecimal amount, List<DiscountCouponResultBean> coupons) {
        // 状态0/1 满足: 订单价格不低于限制价格 且 高于优惠金额 -> 可用
        List<DiscountCouponResultBean> availables = new ArrayList<>(16);
        // 状态5 满足: 订单价格不低于限制价格 且 高于优惠金额 -> 可用
        List<DiscountCouponResultBean> availables_ = new ArrayList<>(16);
        // 不满足条件的优惠卷, 按不可用处理
        List<DiscountCouponResultBean> unavailables_unusing = new ArrayList<>(16);

        // coupons must be non-null, and amount must be non-null once a status 0, 1 or 5 coupon is
        // reached. Null elements are skipped.
        for (DiscountCouponResultBean couponBean : coupons) {
            if (null == couponBean) continue;
            final int status = couponBean.getStatus();
            BigDecimal voucherValue = couponBean.getVoucherValue();
            BigDecimal restrictValue = couponBean.getRestrictValue();
            boolean cdt1, cdt2;
            // Coupons with any status other than 0, 1 or 5 are dropped from the result entirely.
            switch (status) {
                case 0:
                case 1:
                    // A compareTo result above -1 means amount is at least restrictValue. For
                    // example, with amount 30, restrict 30 and voucher 10, both conditions hold
                    // and the coupon is usable. A voucher of 30 fails cdt2 and is rejected.
                    cdt1 = amount.compareTo(restrictValue) > -1;
                    cdt2 = amount.compareTo(voucherValue) > 0;
                    if (cdt1 && cdt2) {
                        availables.add(couponBean);
                    } else {
                        // 订单金额小于满减金额限制 或者 优惠金额不低于总价, 按不可用处理
                        couponBean.setStatus(-9001);
                        // The rejected coupon's status is changed in place on the caller's object
                        // before it is collected.
                        unavailables_unusing.add(couponBean);
                    }
                    break;
                case 5:
                    cdt1 = amount.compareTo(restrictValue) > -1;
                    cdt2 = amount.compareTo(voucherValue) > 0;
                    if (cdt1 && cdt2) {
                        availables_.add(couponBean);
                    } else {
                        couponBean.setStatus(-9001);
                        unavailables_unusing.add(couponBean);
                    }
                    break;
                default:
                    break;
            }
        }

        // 筛选前: coupons  筛选后: finals
        List<DiscountCouponResultBean> finals = new ArrayList<>();
        // Result order is usable status 0/1 coupons, then usable status 5 coupons, then rejected
        // ones; each group keeps its input order.
        finals.addAll(availables);
        finals.addAll(availables_);
        finals.addAll(unavailables_unusing);

        return finals;
    }

    /**
     * 获取基础VIP类型
     */
    public VipTypeInfoBean getBaseVipTypeInfo() {
        // Returns the first entry whose isBase equals 0. It returns null when there is no user,
        // the list is null or empty, or no entry matches.
        userBean = BBAccountCenter.getInstance().getUserBean();
        if (null == userBean) return null;
        List<VipTypeInfoBean> vipTypeList = userBean.getVipTypeList();
        if (null == vipTypeList || vipTypeList.isEmpty()) return null;
        for (VipTypeInfoBean _typeBean : vipTypeList) {
            // Elements are dereferenced without a null check.
            if (_typeBean.getIsBase() == 0) {
                return _typeBean;
            }
        }
        return null;
    }

    /**
     * 是否拥有基础VIP类型
     */
    public boolean hasBaseVipType() {
        // Re-reads the account through getBaseVipTypeInfo on each call.
        return null != getBaseVipTypeInfo();
    }

    /**
     * 基础VIP是否过期
     */
    public boolean isBaseVipExpired() {
        VipTypeInfoBean bean = getBaseVipTypeInfo();
        // False when there is no base entry; otherwise true only when that entry's vipExpiry
        // equals 1.
        return null != bean && 1 == bean.getVipExpiry();
    }
}
