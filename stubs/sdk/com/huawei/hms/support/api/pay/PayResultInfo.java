// Stand-in for the HMS pay result entity.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
    private final String requestId;
    private String errMsg;
    private String sign;

    public PayResultInfo(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
