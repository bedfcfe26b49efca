/*
 * Groups the request and result shapes of a TV payment flow as static nested classes.
 * CreateShortKeyParams wraps a MiTVOrderInfo with renewal and login flags. CreateShortKeyResult
 * holds a short key and a QR code URL, and its short key can be passed to QueryPayParams.build
 * together with the renewal flag. SynPaymentParam pairs a key string with a
 * MiTVSynPaymentFlowParam. The three request wrappers are made only through static build methods
 * and have no setters. The two @Keep classes are open setter-and-getter beans whose boxed fields
 * stay null until set.
 */
package com.ralbetec.android.pay.library.bean;

import androidx.annotation.Keep;

public class MiTVPayParams {

    /**
     * Request wrapper built once through build(). With no setters, its three values stay as given,
     * though the MiTVOrderInfo it holds is the caller's object and can still be changed through
     * that reference.
     */
    public static class CreateShortKeyParams {
        private MiTVOrderInfo orderInfo;
        /**
         * 1包月，0非包月
         */
        private int isRenew;
        /**
         * 1用户会话过期重新登录，其余场景不动
         */
        private int isLogin;

        /**
         * Private so that build() is the only way to make one.
         */
        private CreateShortKeyParams() {

        }

        /**
         * Copies the three arguments into a new instance without checks. A null orderInfo is
         * stored as null, and isRenew and isLogin are kept as given, with 1 and 0 carrying the
         * meanings the field comments describe.
         */
        public static CreateShortKeyParams build(MiTVOrderInfo orderInfo, int isRenew,
                int isLogin) {
            CreateShortKeyParams createShortKeyParams = new CreateShortKeyParams();
            createShortKeyParams.isLogin = isLogin;
            createShortKeyParams.isRenew = isRenew;
            createShortKeyParams.orderInfo = orderInfo;
            return createShortKeyParams;
        }

        public int getIsLogin() {
            return isLogin;
        }

        public int getIsRenew() {
            return isRenew;
        }

        public MiTVOrderInfo getOrderInfo() {
            return orderInfo;
        }
    }

    /**
     * Holds the short key and QR code URL together. Unlike the request wrappers it has setters, so
     * either value can be replaced after build().
     */
    public static class CreateShortKeyResult {
        private String shortKey;
        private String qrCodeUrl;

        private CreateShortKeyResult() {

        }

        /**
         * Stores both strings as given; either may be null.
         */
        public static CreateShortKeyResult build(String shortKey, String qrCodeUrl) {
            CreateShortKeyResult createShortKeyResult = new CreateShortKeyResult();
            createShortKeyResult.shortKey = shortKey;
            createShortKeyResult.qrCodeUrl = qrCodeUrl;
            return createShortKeyResult;
        }

        public String getQrCodeUrl() {
            return qrCodeUrl;
        }

        public String getShortKey() {
            return shortKey;
        }

        public void setQrCodeUrl(String qrCodeUrl) {
            this.qrCodeUrl = qrCodeUrl;
        }

        public void setShortKey(String shortKey) {
            this.shortKey = shortKey;
        }

    }

    @Keep
    public static class MiTVOrderInfo {

        /**
         * 应用id
         */
        private Long appId;

        /**
         * 流程；不传或传0表示支付；1：续费流程；2：升级流程
         */
        private Integer biz;

        /**
         * 来源渠道标示（传入CHANNEL使用默认渠道）
         */
        private String bizChannel;

        /**
         * SDK版本基准，传自定义版本号
         */
        private String codever;

        /**
         * 所属国家,USA传USA,CHN传CHN
         */
        private String country;

        /**
         * 必传，须唯一
         */
        private String customerOrderId;

        /**
         * 25传 mac 地址， 22全部传空
         */
        private String deviceID;

        private String extraData;

        /**
         * 是否登录 0：未登录，1：已经登录
         * 16 三方
         * 28 三方
         * 35 三方 不传
         */
        private Integer isLogin;

        /**
         * 应用语言,zh_cn,en_us
         */
        private String language;

        /**
         * 25传 mac 地址， 22全部传空
         */
        private String mac;

        /**
         * 必传，商品详细描述
         */
        private String orderDesc;

        /**
         * 所属平台
         * 16 三方，传SloganPU 电视
         * 22 三方大盒 传SloganPU
         * 25 三方  传SloganPU
         * 28 三方  pad  传 SloganPC
         * 35 三方  传 SloganPad
         */
        private String platform;

        private String psubcode;

        /**
         * 支付完成后的回跳地址
         */
        private String returnUrl;

        /**
         * 海信tv，PLQCTV,其它后端会赋值
         */
        private String rid;

        /**
         * SDK版本基准，传自定义版本号
         */
        private String sdk_version;

        /**
         * 海信 cpid 0或1
         * glcom_bap 测试cpid值为0
         * glcom_bop正式cpid值为 1
         * 22三方大盒传空
         * 25三方传sn
         */
        private String sn;

        /**
         * 总金额,单位分
         */
        private Long trxAmount;

        /**
         * MIUI提供的用户id
         */
        private String userId;

        /**
         * 语言，如：语言zh_cn
         */
        private String userLocale;

        public Long getAppId() {
            return appId;
        }

        /**
         * Returns null when never set. Per the field comment, a missing value and 0 both mean
         * payment. Unboxing a null into an int throws NullPointerException, so callers must check
         * for null before comparing.
         */
        public Integer getBiz() {
            return biz;
        }

        public String getBizChannel() {
            return bizChannel;
        }

        public String getCodever() {
            return codever;
        }

        public String getCountry() {
            return country;
        }

        public String getCustomerOrderId() {
            return customerOrderId;
        }

        public String getDeviceID() {
            return deviceID;
        }

        public String getExtraData() {
            return extraData;
        }

        /**
         * A boxed Integer, unlike the int isLogin in CreateShortKeyParams. It is null until
         * setIsLogin is called, and the two values are stored separately.
         */
        public Integer getIsLogin() {
            return isLogin;
        }

        public String getLanguage() {
            return language;
        }

        public String getMac() {
            return mac;
        }

        public String getOrderDesc() {
            return orderDesc;
        }

        public String getPlatform() {
            return platform;
        }

        public String getPsubcode() {
            return psubcode;
        }

        public String getReturnUrl() {
            return returnUrl;
        }

        public String getRid() {
            return rid;
        }

        public String getSdk_version() {
            return sdk_version;
        }

        public String getSn() {
            return sn;
        }

        /**
         * Amount in cents (分) per the field comment; for example, 19.99 is stored as 1999. Null
         * until set.
         */
        public Long getTrxAmount() {
            return trxAmount;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserLocale() {
            return userLocale;
        }

        public void setAppId(Long appId) {
            this.appId = appId;
        }

        public void setBiz(Integer biz) {
            this.biz = biz;
        }

        public void setBizChannel(String bizChannel) {
            this.bizChannel = bizChannel;
        }

        public void setCodever(String codever) {
            this.codever = codever;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCustomerOrderId(String customerOrderId) {
            this.customerOrderId = customerOrderId;
        }

        /**
         * deviceID and mac share the same field comment but are separate fields, so each must be
         * set on its own.
         */
        public void setDeviceID(String deviceID) {
            this.deviceID = deviceID;
        }

        public void setExtraData(String extraData) {
            this.extraData = extraData;
        }

        public void setIsLogin(Integer isLogin) {
            this.isLogin = isLogin;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setOrderDesc(String orderDesc) {
            this.orderDesc = orderDesc;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setPsubcode(String psubcode) {
            this.psubcode = psubcode;
        }

        public void setReturnUrl(String returnUrl) {
            this.returnUrl = returnUrl;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        /**
         * Stored apart from codever even though both field comments describe a version value;
         * setting one leaves the other unchanged.
         */
        public void setSdk_version(String sdk_version) {
            this.sdk_version = sdk_version;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setTrxAmount(Long trxAmount) {
            this.trxAmount = trxAmount;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserLocale(String userLocale) {
            this.userLocale = userLocale;
        }
    }

    /**
     * Request wrapper made only through build(), with no setters, holding a short key and the
     * renewal flag.
     */
    public static class QueryPayParams {
        private String shortKey;
        /**
         * 1包月，0非包月
         */
        private int isRenew;

        private QueryPayParams() {

        }

        /**
         * Takes isRenew first and shortKey second. Because the types differ, swapped arguments
         * will not compile, and both values are stored without checks.
         */
        public static QueryPayParams build(int isRenew, String shortKey) {
            QueryPayParams queryPayParams = new QueryPayParams();
            queryPayParams.isRenew = isRenew;
            queryPayParams.shortKey = shortKey;
            return queryPayParams;
        }

        public int getIsRenew() {
            return isRenew;
        }

        public String getShortKey() {
            return shortKey;
        }
    }

    @Keep
    public static class MiTVSynPaymentFlowParam {
        private String activityDescription;
        private Long appId;
        private String cpName;
        private String flowTypeName;
        private String macWire;
        private String macWireless;
        private String openVipMovieId;
        private String openVipMovieName;
        /**
         * A Long here, while the other beans in this package hold order IDs as Strings.
         */
        private Long orderId;
        /**
         * An Integer here, while MiTVOrderInfo.trxAmount is a Long; no unit is stated or converted
         * in this class.
         */
        private Integer orderPrice;
        private String userId;
        private String userIp;
        /**
         * The three VIP time fields are plain strings; no date format is parsed or checked by this
         * class.
         */
        private String vipActiveTime;
        private String vipExpireTime;
        private String vipPayTime;
        private String vipTypeName;

        public String getActivityDescription() {
            return activityDescription;
        }

        public Long getAppId() {
            return appId;
        }

        public String getCpName() {
            return cpName;
        }

        public String getFlowTypeName() {
            return flowTypeName;
        }

        public String getMacWire() {
            return macWire;
        }

        public String getMacWireless() {
            return macWireless;
        }

        public String getOpenVipMovieId() {
            return openVipMovieId;
        }

        public String getOpenVipMovieName() {
            return openVipMovieName;
        }

        public Long getOrderId() {
            return orderId;
        }

        public Integer getOrderPrice() {
            return orderPrice;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserIp() {
            return userIp;
        }

        public String getVipActiveTime() {
            return vipActiveTime;
        }

        public String getVipExpireTime() {
            return vipExpireTime;
        }

        public String getVipPayTime() {
            return vipPayTime;
        }

        public String getVipTypeName() {
            return vipTypeName;
        }

        public void setActivityDescription(String activityDescription) {
            this.activityDescription = activityDescription;
        }

        public void setAppId(Long appId) {
            this.appId = appId;
        }

        public void setCpName(String cpName) {
            this.cpName = cpName;
        }

        public void setFlowTypeName(String flowTypeName) {
            this.flowTypeName = flowTypeName;
        }

        public void setMacWire(String macWire) {
            this.macWire = macWire;
        }

        public void setMacWireless(String macWireless) {
            this.macWireless = macWireless;
        }

        public void setOpenVipMovieId(String openVipMovieId) {
            this.openVipMovieId = openVipMovieId;
        }

        public void setOpenVipMovieName(String openVipMovieName) {
            this.openVipMovieName = openVipMovieName;
        }

        public void setOrderId(Long orderId) {
            this.orderId = orderId;
        }

        public void setOrderPrice(Integer orderPrice) {
            this.orderPrice = orderPrice;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserIp(String userIp) {
            this.userIp = userIp;
        }

        public void setVipActiveTime(String vipActiveTime) {
            this.vipActiveTime = vipActiveTime;
        }

        public void setVipExpireTime(String vipExpireTime) {
            this.vipExpireTime = vipExpireTime;
        }

        public void setVipPayTime(String vipPayTime) {
            this.vipPayTime = vipPayTime;
        }

        public void setVipTypeName(String vipTypeName) {
            this.vipTypeName = vipTypeName;
        }
    }

    /**
     * Pairs a key string with a flow record and is read-only after build(), though the flow record
     * is the caller's object and stays mutable through its own setters.
     */
    public static class SynPaymentParam {
        private String privateKeyStr;
        private MiTVSynPaymentFlowParam synPaymentFlowParam;

        private SynPaymentParam() {

        }

        /**
         * Stores both references as given. A null for either is accepted and comes back from the
         * getters unchanged.
         */
        public static SynPaymentParam build(String privateKeyStr,
                MiTVSynPaymentFlowParam synPaymentFlowParam) {
            SynPaymentParam synPaymentParam = new SynPaymentParam();
            synPaymentParam.synPaymentFlowParam = synPaymentFlowParam;
            synPaymentParam.privateKeyStr = privateKeyStr;
            return synPaymentParam;
        }

        public String getPrivateKeyStr() {
            return privateKeyStr;
        }

        public MiTVSynPaymentFlowParam getSynPaymentFlowParam() {
            return synPaymentFlowParam;
        }
    }
}
