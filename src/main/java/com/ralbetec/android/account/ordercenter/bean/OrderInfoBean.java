/*
 * Data holder for one order record, with price fields that start at zero and plain getters and
 * setters. Its logic maps the VIP group id to a VipOrderParam. Groups 2001, 3013 and 3016 pick the
 * super, Hanzi and Pinyin branches, and Hanzi and Pinyin are further split by whether the validity
 * span counts as permanent. The display name is the group name or a fixed label, joined to
 * orderName with a hyphen.
 */
package com.ralbetec.android.account.ordercenter.bean;

import android.text.TextUtils;

import com.ralbetec.android.account.ordercenter.param.VipOrderParam;
import com.ralbetec.android.util.AppUtils;

import java.math.BigDecimal;

public class OrderInfoBean {

    private long orderID;
    private int productID;
    private String productName;
    private long objectID;
    private String orderNo;
    private String tradeNo;
    private int channelType;
    private String channelTypeName;
    private String orderName;
    private String description;
    private int orderType;
    /**
     * Each price starts at zero so an order without a price reads as 0 rather than null. A setter
     * can still store null.
     */
    private BigDecimal price = new BigDecimal("0");
    private BigDecimal totalPrice = new BigDecimal("0");
    private BigDecimal voucherPrice = new BigDecimal("0");
    private int orderStatus;
    /**
     * isForeverDate subtracts startDate from endDate, so both dates must use the same unit.
     */
    private long createDate;
    private long payDate;
    private long startDate;
    private String startDateName;
    private long endDate;
    private String endDateName;

    private String orderTypeName;
    private int vipGroupID;
    private String vipGroupName;

    /**
     * 时间是否为 永久 dataType
     */
    private boolean isForeverDate() {
        // The span is endDate minus startDate compared against a fixed threshold. For example,
        // start 0 and end 4730400000000 counts as permanent, but one less does not. A zero-filled
        // order has a span of 0 and is never permanent.
        return endDate - startDate >= 4730400000000L;
    }

    /**
     * 组装VIP订单信息
     */
    public VipOrderParam assembleVipOrderParam() {
        // Order matters here: the super group is checked first, and each permanent check comes
        // before the plain check for its group, since the plain check would also match a permanent
        // order.
        if (isSuperVip()) {
            String vipType = "1";
            // An empty or null vipGroupName falls back to the fixed SVIP label. For example, group
            // name "Gold" with orderName "Year" gives "Gold-Year".
            String vipName = !TextUtils.isEmpty(vipGroupName)
                    ? vipGroupName : "星星乐园SVIP";
            vipName = vipName + "-" + orderName;
            return VipOrderParam.create(vipType, vipName);
        } else if (isHanziVip() && isForeverDate()) {
            String vipType = "3";
            // Permanent orders ignore vipGroupName and always use the fixed permanent label for
            // their group.
            String vipName = "星星乐园汉字专属永久VIP" + "-" + orderName;
            return VipOrderParam.create(vipType, vipName);
        } else if (isHanziVip()) {
            String vipType = "2";
            String vipName = !TextUtils.isEmpty(vipGroupName)
                    ? vipGroupName : "星星乐园汉字VIP";
            vipName = vipName + "-" + orderName;
            return VipOrderParam.create(vipType, vipName);
        } else if (isPinYinVip() && isForeverDate()) {
            String vipType = "5";
            String vipName = "星星乐园拼音专属永久VIP" + "-" + orderName;
            return VipOrderParam.create(vipType, vipName);
        } else if (isPinYinVip()) {
            String vipType = "4";
            String vipName = !TextUtils.isEmpty(vipGroupName)
                    ? vipGroupName : "星星乐园拼音VIP";
            vipName = vipName + "-" + orderName;
            return VipOrderParam.create(vipType, vipName);
        } else {
            // Every other group id lands here with type "0", including the default 0. The app name
            // builds the fallback label, which is used only when vipGroupName is empty.
            String vipType = "0";
            String appName = AppUtils.getAppName();
            String vipName = !TextUtils.isEmpty(appName)
                    ? appName + "专属VIP" : "产品专属VIP";
            // String concatenation turns a null orderName into the text "null", as it does in
            // every branch above.
            vipName = (!TextUtils.isEmpty(vipGroupName) ? vipGroupName : vipName) + "-" + orderName;
            return VipOrderParam.create(vipType, vipName);
        }
    }

    //请使用assembleVipOrderParam()，不建议使用此方法
    @Deprecated
    public String showVipOrderName() {
        // Unlike assembleVipOrderParam, a non-empty group name wins here before any group check.
        // Hanzi and Pinyin groups get the product label, because isProductVip is true for them.
        if (!TextUtils.isEmpty(vipGroupName)) {
            return vipGroupName + "-" + orderName;
        }
        if (isSuperVip()) {
            return "星星乐园SVIP" + "-" + orderName;
        }
        if (isProductVip()) {
            String appName = AppUtils.getAppName();
            if (!TextUtils.isEmpty(appName)) {
                return appName + "专属VIP" + "-" + orderName;
            } else {
                return "产品专属VIP" + "-" + orderName;
            }
        }
        return orderName;
    }

    public boolean isProductVip() {
        // True for every id except 2001, including 0 and the Hanzi and Pinyin ids.
        return !isSuperVip();
    }

    public boolean isSuperVip() {
        return vipGroupID == 2001;
    }

    /**
     * The three group ids are distinct, so an order matches at most one of isSuperVip, isHanziVip
     * and isPinYinVip.
     */
    public boolean isHanziVip() {
        return vipGroupID == 3013;

    }

    public boolean isPinYinVip() {
        return vipGroupID == 3016;
    }

    public long getOrderID() {
        return orderID;
    }

    public void setOrderID(long orderID) {
        this.orderID = orderID;
    }

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public long getObjectID() {
        return objectID;
    }

    public void setObjectID(long objectID) {
        this.objectID = objectID;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getChannelTypeName() {
        return channelTypeName;
    }

    public void setChannelTypeName(String channelTypeName) {
        this.channelTypeName = channelTypeName;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public BigDecimal getVoucherPrice() {
        return voucherPrice;
    }

    public void setVoucherPrice(BigDecimal voucherPrice) {
        this.voucherPrice = voucherPrice;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getPayDate() {
        return payDate;
    }

    public void setPayDate(long payDate) {
        this.payDate = payDate;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public String getStartDateName() {
        return startDateName;
    }

    public void setStartDateName(String startDateName) {
        this.startDateName = startDateName;
    }

    public long getEndDate() {
        return endDate;
    }

    /**
     * Together with startDate, this decides whether isForeverDate treats the order as permanent.
     */
    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getEndDateName() {
        return endDateName;
    }

    public void setEndDateName(String endDateName) {
        this.endDateName = endDateName;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    public int getVipGroupID() {
        return vipGroupID;
    }

    /**
     * Changing the group id changes which branch assembleVipOrderParam takes and the vipType it
     * returns.
     */
    public void setVipGroupID(int vipGroupID) {
        this.vipGroupID = vipGroupID;
    }

    public String getVipGroupName() {
        return vipGroupName;
    }

    public void setVipGroupName(String vipGroupName) {
        this.vipGroupName = vipGroupName;
    }

    @Override
    public String toString() {
        // The output leaves out vipGroupID and vipGroupName, so a logged order does not show which
        // VIP branch applies.
        return "OrderInfoBean{" +
                "orderID=" + orderID +
                ", productID=" + productID +
                ", productName='" + productName + '\'' +
                ", objectID=" + objectID +
                ", orderNo='" + orderNo + '\'' +
                ", tradeNo='" + tradeNo + '\'' +
                ", channelType=" + channelType +
                ", channelTypeName='" + channelTypeName + '\'' +
                ", orderName='" + orderName + '\'' +
                ", description='" + description + '\'' +
                ", orderType=" + orderType +
                ", price=" + price +
                ", totalPrice=" + totalPrice +
                ", voucherPrice=" + voucherPrice +
                ", orderStatus=" + orderStatus +
                ", createDate=" + createDate +
                ", payDate=" + payDate +
                ", startDate=" + startDate +
                ", startDateName='" + startDateName + '\'' +
                ", endDate=" + endDate +
                ", endDateName='" + endDateName + '\'' +
                ", orderTypeName='" + orderTypeName + '\'' +
                '}';
    }

}
