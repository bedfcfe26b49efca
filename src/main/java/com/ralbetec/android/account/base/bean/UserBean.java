/*
 * Plain data holder for the account user, where each private field is bound to a PascalCase JSON
 * key by @SerializedName. Every accessor reads or writes its field directly, except
 * getVipGroupList. BBAccountCenter writes this object to the default SpUtil store with
 * GsonUtils.toJson and reads it back with fromJson, so the same keys govern both server answers
 * and the stored login, and changing a key string breaks reading users already stored. With no
 * declared serialVersionUID, Java serialization derives one from the class shape, so adding or
 * removing members changes it.
 */
package com.ralbetec.android.account.base.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user as the account server sends it (the PascalCase names AccountXXTeaHeader sends back).
 */
public class UserBean implements Serializable {

    /**
     * BBAccountCenter.isLogin treats a user as logged in only when this is above 0; a missing key
     * leaves the long at 0, so such a user counts as logged out.
     */
    @SerializedName("AccountID")
    private long accountID;
    /**
     * Text form kept beside the numeric id; nothing in this class keeps the two in step.
     */
    @SerializedName("AccountIDCode")
    private String accountIDCode;
    @SerializedName("Account")
    private String account;
    @SerializedName("Phone")
    private String phone;
    @SerializedName("Email")
    private String email;
    @SerializedName("LoginCode")
    private String loginCode;
    /**
     * Signatures are stored exactly as received; this class neither checks nor builds them.
     */
    @SerializedName("AccountIDSignature")
    private String accountIDSignature;
    @SerializedName("LoginSignature")
    private String loginSignature;
    /**
     * Numeric stamps and dates here are longs, so a key missing from the JSON reads as 0 rather
     * than null.
     */
    @SerializedName("LoginStamp")
    private long loginStamp;
    @SerializedName("NickName")
    private String nickName;
    @SerializedName("UserName")
    private String userName;
    /**
     * The class gives these int codes no meaning of its own; Gson needs a JSON number for each,
     * and a missing key reads as 0.
     */
    @SerializedName("Sex")
    private int sex;
    @SerializedName("IsPassword")
    private int isPassword;
    @SerializedName("IsPayPassword")
    private int isPayPassword;
    /**
     * Image addresses arrive as strings and are null when the server leaves the key out.
     */
    @SerializedName("CoverUrl")
    private String coverUrl;
    @SerializedName("AvatarUrl")
    private String avatarUrl;
    @SerializedName("Sign")
    private String sign;
    @SerializedName("Birthday")
    private long birthday;
    /**
     * Region ids are independent longs, each 0 when missing; location is a separate string key.
     */
    @SerializedName("CountryID")
    private long countryID;
    @SerializedName("ProvinceID")
    private long provinceID;
    @SerializedName("DistrictID")
    private long districtID;
    @SerializedName("Location")
    private String location;
    @SerializedName("UserCode")
    private String userCode;
    @SerializedName("UnionID")
    private String unionID;
    /**
     * The top-level VipType, VipExpiry, VipStartTime and VipEndTime keys also appear on each entry
     * of vipTypeList and vipGroupList, but nothing here derives one from the other.
     */
    @SerializedName("VipType")
    private int vipType;
    /**
     * VipGroupInfo uses the same key with 0 for active and 1 for expired; here it is a plain int
     * that nothing in this class checks.
     */
    @SerializedName("VipExpiry")
    private int vipExpiry;
    @SerializedName("VipStartTime")
    private long vipStartTime;
    @SerializedName("VipEndTime")
    private long vipEndTime;
    @SerializedName("VipRightsID")
    private String vipRightsID;
    @SerializedName("SyncSignature")
    private String syncSignature;
    @SerializedName("VipSignature")
    private String vipSignature;
    /**
     * Unlike vipGroupList, its getter hands out the field unchanged, so it is null when the key is
     * absent.
     */
    @SerializedName("VipTypeList")
    private List<VipTypeInfoBean> vipTypeList;
    /**
     * The status ints for nickname, avatar and cover each read as 0 when missing.
     */
    @SerializedName("NickNameStatus")
    private int nickNameStatus;
    @SerializedName("AvatarStatus")
    private int avatarStatus;
    @SerializedName("CoverStatus")
    private int coverStatus;
    /**
     * The two registration stamps come as separate keys; neither is derived from the other here.
     */
    @SerializedName("RegisterDate")
    private long registerDate;
    @SerializedName("AppRegisterDate")
    private long appRegisterDate;
    @SerializedName("Domain")
    private String domain;

    /**
     * Read by BBAccountCenter.isLogin for the logged-in check.
     */
    public long getAccountID() {
        return accountID;
    }

    public void setAccountID(long accountID) {
        this.accountID = accountID;
    }

    public String getAccountIDCode() {
        return accountIDCode;
    }

    public void setAccountIDCode(String accountIDCode) {
        this.accountIDCode = accountIDCode;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLoginCode() {
        return loginCode;
    }

    public void setLoginCode(String loginCode) {
        this.loginCode = loginCode;
    }

    public String getAccountIDSignature() {
        return accountIDSignature;
    }

    public void setAccountIDSignature(String accountIDSignature) {
        this.accountIDSignature = accountIDSignature;
    }

    public String getLoginSignature() {
        return loginSignature;
    }

    public void setLoginSignature(String loginSignature) {
        this.loginSignature = loginSignature;
    }

    public long getLoginStamp() {
        return loginStamp;
    }

    public void setLoginStamp(long loginStamp) {
        this.loginStamp = loginStamp;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getIsPassword() {
        return isPassword;
    }

    public void setIsPassword(int isPassword) {
        this.isPassword = isPassword;
    }

    public int getIsPayPassword() {
        return isPayPassword;
    }

    public void setIsPayPassword(int isPayPassword) {
        this.isPayPassword = isPayPassword;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public long getCountryID() {
        return countryID;
    }

    public void setCountryID(long countryID) {
        this.countryID = countryID;
    }

    public long getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(long provinceID) {
        this.provinceID = provinceID;
    }

    public long getDistrictID() {
        return districtID;
    }

    public void setDistrictID(long districtID) {
        this.districtID = districtID;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUnionID() {
        return unionID;
    }

    public void setUnionID(String unionID) {
        this.unionID = unionID;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public int getVipExpiry() {
        return vipExpiry;
    }

    public void setVipExpiry(int vipExpiry) {
        this.vipExpiry = vipExpiry;
    }

    public long getVipStartTime() {
        return vipStartTime;
    }

    public void setVipStartTime(long vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public String getVipRightsID() {
        return vipRightsID;
    }

    public void setVipRightsID(String vipRightsID) {
        this.vipRightsID = vipRightsID;
    }

    public String getSyncSignature() {
        return syncSignature;
    }

    public void setSyncSignature(String syncSignature) {
        this.syncSignature = syncSignature;
    }

    public String getVipSignature() {
        return vipSignature;
    }

    public void setVipSignature(String vipSignature) {
        this.vipSignature = vipSignature;
    }

    public List<VipTypeInfoBean> getVipTypeList() {
        return vipTypeList;
    }

    /**
     * Stores the list as given, without copying, so later changes to it show through this user.
     */
    public void setVipTypeList(List<VipTypeInfoBean> vipTypeList) {
        this.vipTypeList = vipTypeList;
    }

    public int getNickNameStatus() {
        return nickNameStatus;
    }

    public void setNickNameStatus(int nickNameStatus) {
        this.nickNameStatus = nickNameStatus;
    }

    public int getAvatarStatus() {
        return avatarStatus;
    }

    public void setAvatarStatus(int avatarStatus) {
        this.avatarStatus = avatarStatus;
    }

    public int getCoverStatus() {
        return coverStatus;
    }

    public void setCoverStatus(int coverStatus) {
        this.coverStatus = coverStatus;
    }

    public long getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(long registerDate) {
        this.registerDate = registerDate;
    }

    public long getAppRegisterDate() {
        return appRegisterDate;
    }

    public void setAppRegisterDate(long appRegisterDate) {
        this.appRegisterDate = appRegisterDate;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * Declared after the accessors; field position does not affect Gson's key binding, only the
     * annotation does.
     */
    @SerializedName("VipGroupList")
    private List<VipGroupInfo> vipGroupList;

    /**
     * Never null: a user the server sent without groups reads as an empty list.
     */
    public List<VipGroupInfo> getVipGroupList() {
        // A null field yields a new empty list on each call that is not stored back, so anything
        // added to that returned list is lost; call setVipGroupList to keep entries. A non-null
        // field is returned itself, so edits to it do change this user.
        return vipGroupList == null ? new ArrayList<>() : vipGroupList;
    }

    public void setVipGroupList(List<VipGroupInfo> vipGroupList) {
        this.vipGroupList = vipGroupList;
    }

}
