/*
 * Carries the response to a QR-code payment request: a code, message and action time around a data
 * block. That block holds the order and transaction identifiers, the amount, QR content and image
 * addresses, and expiry details. Most string getters turn null into an empty string so display
 * code can use them directly, but several hand back the stored value as is, and callers must check
 * those for null. The bean does no parsing or conversion of its own.
 */
package com.rs.dhb.pay.model;

public class QrPayResult {

    private String action_time;
    private String code;
    private String message;
    private DataBean data;

    public String getAction_time() {
        // Null reads back as an empty string, unlike getCode, getMessage and getData, which return
        // what was stored.
        return action_time==null?"":action_time;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Mixes two groups of fields. The first group mostly has null-to-empty getters, while
     * imageUrl, codeUrl, expireTimestamp and pay_sn, declared after the blank line, return their
     * raw values.
     */
    public static class DataBean {

        private String orderNo;
        private String responseCode;
        private String responseMessage;
        private String appID;
        private String amount;
        private String qrAuthCode;
        private String qrcodeContent;
        private String qrCodeURL;
        private String bankTraceNo;
        private String txSn;
        private String qrImageURL;
        private String institutionID;
        private String expireTime;
        private String responseTime;
        private String trans_id;
        private String expireTimeText;

        private String imageUrl;
        private String codeUrl;
        /**
         * An int, so it reads 0 when never set and cannot exceed Integer.MAX_VALUE. The string
         * fields expireTime and expireTimeText are set independently, and nothing here keeps the
         * three in step.
         */
        private int expireTimestamp;
        private String pay_sn;

        /**
         * Returns null when unset, as do getImageUrl and getCodeUrl below.
         */
        public String getPay_sn() {
            return pay_sn;
        }

        public void setPay_sn(String pay_sn) {
            this.pay_sn = pay_sn;
        }

        public int getExpireTimestamp() {
            return expireTimestamp;
        }

        public void setExpireTimestamp(int expireTimestamp) {
            this.expireTimestamp = expireTimestamp;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getCodeUrl() {
            return codeUrl;
        }

        public void setCodeUrl(String codeUrl) {
            this.codeUrl = codeUrl;
        }

        /**
         * This getter and those after it turn null into an empty string, except getQrcodeContent,
         * getExpireTime and getExpireTimeText.
         */
        public String getOrderNo() {
            return orderNo==null?"":orderNo;
        }

        public String getResponseCode() {
            return responseCode==null?"":responseCode;
        }

        public String getResponseMessage() {
            return responseMessage==null?"":responseMessage;
        }

        public String getAppID() {
            return appID==null?"":appID;
        }

        public String getAmount() {
            return amount==null?"":amount;
        }

        public String getQrAuthCode() {
            return qrAuthCode==null?"":qrAuthCode;
        }

        public String getQrcodeContent() {
            // Returned raw, so it is null when never set, even though the neighbouring URL getters
            // fall back to an empty string.
            return qrcodeContent;
        }

        public String getQrCodeURL() {
            return qrCodeURL==null?"":qrCodeURL;
        }

        public String getBankTraceNo() {
            return bankTraceNo==null?"":bankTraceNo;
        }

        public String getTxSn() {
            return txSn==null?"":txSn;
        }

        public String getQrImageURL() {
            return qrImageURL==null?"":qrImageURL;
        }

        public String getInstitutionID() {
            return institutionID==null?"":institutionID;
        }

        public String getExpireTime() {
            // Returned raw and may be null, unlike getResponseTime just below.
            return expireTime;
        }

        public String getResponseTime() {
            return responseTime==null?"":responseTime;
        }

        public String getTrans_id() {
            return trans_id==null?"":trans_id;
        }

        public String getExpireTimeText() {
            // Returned raw, so it is null when never set.
            return expireTimeText;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setResponseCode(String responseCode) {
            this.responseCode = responseCode;
        }

        public void setResponseMessage(String responseMessage) {
            this.responseMessage = responseMessage;
        }

        public void setAppID(String appID) {
            this.appID = appID;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setQrAuthCode(String qrAuthCode) {
            this.qrAuthCode = qrAuthCode;
        }

        public void setQrcodeContent(String qrcodeContent) {
            this.qrcodeContent = qrcodeContent;
        }

        public void setQrCodeURL(String qrCodeURL) {
            this.qrCodeURL = qrCodeURL;
        }

        public void setBankTraceNo(String bankTraceNo) {
            this.bankTraceNo = bankTraceNo;
        }

        public void setTxSn(String txSn) {
            this.txSn = txSn;
        }

        public void setQrImageURL(String qrImageURL) {
            this.qrImageURL = qrImageURL;
        }

        public void setInstitutionID(String institutionID) {
            this.institutionID = institutionID;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public void setResponseTime(String responseTime) {
            this.responseTime = responseTime;
        }

        public void setTrans_id(String trans_id) {
            this.trans_id = trans_id;
        }

        public void setExpireTimeText(String expireTimeText) {
            this.expireTimeText = expireTimeText;
        }
    }
}
