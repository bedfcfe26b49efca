/*
 * Mutable record of one payment outcome, with plain getters and setters and a toString for logs.
 * It carries status, message, merchant and trade numbers, result detail, signature, a retry
 * counter and a creation error code; nothing here checks or links the values.
 */
package com.ralbetec.android.pay.library.bean;

public class PayResult {
    /*
     * 支付方式
     */
    private String payType;

    /*支付结果状态，0：失败；1：成功；2：取消支付*/
    private int status;

    /*支付结果描述内容*/
    private String message;

    /*支付商户编号*/
    private String merchantNo;

    /*订单NO*/
    private String tradeNo;

    /*支付结果详情*/
    private String result;

    /*支付后的签名*/
    private String signature;

    /*用于控制重试的次数*/
    private int retryCount;

    /**
     * 如果创建订单不成功，则将错误类型存储在该字段
     */
    private String showCreateErrorTypeCode;

    public String getMerchantNo() {
        return merchantNo;
    }

    public String getMessage() {
        return message;
    }

    public String getPayType() {
        return payType;
    }

    public String getResult() {
        return result;
    }

    /**
     * Starts at 0. This class only stores the counter, so whoever retries must read it, add one
     * and call setRetryCount.
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Null until setShowCreateErrorTypeCode is called.
     */
    public String getShowCreateErrorTypeCode() {
        return showCreateErrorTypeCode;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * A new instance reads 0, which the field comment defines as failure, so an unset result looks
     * like a failed payment rather than a success or a cancel.
     */
    public int getStatus() {
        return status;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setShowCreateErrorTypeCode(String showCreateErrorTypeCode) {
        this.showCreateErrorTypeCode = showCreateErrorTypeCode;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    /**
     * Prints every field; null Strings appear as the text null.
     */
    @Override
    public String toString() {
        return "PayResult{" + "payType='" + payType + '\'' + ", status=" + status + ", message='"
               + message + '\'' + ", merchantNo='" + merchantNo + '\'' + ", tradeNo='" + tradeNo
               + '\'' + ", result='" + result + '\'' + ", signature='" + signature + '\''
               + ", retryCount='" + retryCount + '\'' + ", showCreateErrorTypeCode='"
               + showCreateErrorTypeCode + '\'' + '}';
    }
}
